package app.lib.car.main.feature.compare;

import app.compare.CompareManager;

import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cars put aside for comparison. Outside edit mode a tick picks a car for the comprehensive
 * comparison; in edit mode it marks the car for deletion.
 */
public class CompareCarBinder extends CarSelectBinder<CarCompareEntity> {
    public boolean editMode;

    @Override
    CarInfo carOf(CarCompareEntity item) {
        return item.toCarInfo();
    }

    @Override
    String note(CarCompareEntity item) {
        return null;
    }

    public void setCompareCars(List<CarCompareEntity> compareCars) {
        setCars(compareCars);
    }

    /** Every car put aside, ticked or not. */
    public List<CarCompareEntity> getSelectedCars() {
        return cars;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Edit mode opens only outside it, with at least one car to edit. */
    public boolean canEnterEdit() {
        return !editMode && !cars.isEmpty();
    }

    public int getSelectedCount() {
        return checkedIds.size();
    }

    public List<String> getSelectedIds() {
        return getCheckedIds();
    }

    public boolean isAllSelected() {
        return !cars.isEmpty() && checkedIds.size() == cars.size();
    }

    public void selectAll() {
        for (CarCompareEntity entity : cars) {
            checkedIds.add(entity.getCarId());
        }
    }

    public void deselectAll() {
        checkedIds.clear();
    }

    /** Takes the ticked cars out of the comparison; the manager then tells the screen to reload. */
    public void removeSelected() {
        List<String> ids = new ArrayList<>(checkedIds);
        checkedIds.clear();
        CompareManager.getInstance().remove(ids);
    }
}
