package cn.callalin.drunkremind.android.lib.base;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * A page of the cars ranked with one car in its city, with that car's place and the number of cars
 * ranked.
 */
public class RankingPagingResponse extends PagingResponse<CarInfo> {
    public int ranking;
    public int rankingTotal;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getRankingTotal() {
        return rankingTotal;
    }

    public void setRankingTotal(int rankingTotal) {
        this.rankingTotal = rankingTotal;
    }
}
