/*
 * Computes a monthly annuity payment in whole units: the yearly percent rate becomes a monthly
 * rate r, then principal·r·(1+r)^n/((1+r)^n−1); for example, 120000 at 6 over 12 months gives
 * 10328.
 */
package app.format.price;

import java.math.BigDecimal;

public class LoanCalculator {
    public static int calcMonthlyPayment(double principal, float yearRate, int totalMonth) {
        BigDecimal carBuy = new BigDecimal(principal);
        BigDecimal monRate = new BigDecimal(yearRate)
                .divide(new BigDecimal(12 * 100), 10, BigDecimal.ROUND_HALF_UP);
        BigDecimal combinePower = monRate.add(new BigDecimal(1)).pow(totalMonth);
        return carBuy.multiply(monRate).multiply(combinePower)
                .divide(combinePower.subtract(new BigDecimal(1)), 0, BigDecimal.ROUND_HALF_UP)
                .intValue();

    }
}
