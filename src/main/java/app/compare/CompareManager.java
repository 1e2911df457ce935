package app.compare;

import java.util.Collection;
import java.util.List;
import java.util.Observable;

import app.core.db.SqlQuery;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.OptimusSqliteDb;

/**
 * The cars the user put aside for comparison, kept in the car database; observers hear of each
 * change.
 */
public class CompareManager extends Observable {

    private static final CompareManager INSTANCE = new CompareManager();

    private CompareManager() {
    }

    public static CompareManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cars to compare, the latest first.
     */
    public List<CarCompareEntity> getCompareList() {
        return OptimusSqliteDb.getInstance().getDb().queryList(CarCompareEntity.class,
                SqlQuery.create("select * from t_car_compare order by update_time desc"));
    }

    public boolean contains(String carId) {
        return carId != null && OptimusSqliteDb.getInstance().getDb().queryFirst(CarCompareEntity.class,
                SqlQuery.create("select * from t_car_compare where carid = ?", carId)) != null;
    }

    /**
     * Adds the car unless it is there already, and tells the observers.
     */
    public void add(CarInfo carInfo) {
        if (carInfo == null || contains(carInfo.id)) {
            return;
        }
        OptimusSqliteDb.getInstance().getDb().insert(new CarCompareEntity(carInfo, System.currentTimeMillis()));
        setChanged();
        notifyObservers();
    }

    /**
     * Takes the car out, and tells the observers.
     */
    public void remove(String carId) {
        if (carId == null) {
            return;
        }
        OptimusSqliteDb.getInstance().getDb().delete(CarCompareEntity.class, "carid = ?", new String[]{carId});
        setChanged();
        notifyObservers();
    }

    /**
     * Takes the cars out, and tells the observers once.
     */
    public void remove(Collection<String> carIds) {
        boolean changed = false;
        for (String carId : carIds) {
            if (carId != null) {
                OptimusSqliteDb.getInstance().getDb().delete(CarCompareEntity.class, "carid = ?", new String[]{carId});
                changed = true;
            }
        }
        if (changed) {
            setChanged();
            notifyObservers();
        }
    }
}
