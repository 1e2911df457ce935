/*
 * Opens the car picker through ActivityResultHandler and turns its result into a SelectedCar. Each
 * instance owns one AscSelectCarParam, which setMaxCount changes before launch adds its own
 * settings. parseResult reads the picker's result from the returned intent.
 */
package app.select.flow;

import android.content.Intent;
import android.os.Bundle;

import app.saturn.navigation.SaturnRouter;
import app.select.model.SelectedCar;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.model.AscDataType;

/**
 * 选择车型帮助类
 */
public class SelectCarHandler extends ActivityResultHandler<SelectedCar> {
    /**
     * Created in both constructors, so setMaxCount can be called any time before launch.
     */
    public AscSelectCarParam selectParam;

    public SelectCarHandler() {
        this.selectParam = AscSelectCarParam.create();
    }

    public SelectCarHandler(boolean persisted) {
        super(persisted);
        this.selectParam = AscSelectCarParam.create();
    }

    public void setMaxCount(int maxCount) {
        selectParam.setMaxCount(maxCount);
    }

    /**
     * Starts the car picker with request code 3000. It returns without starting anything when
     * CallalinConfig.getCurrentActivity() yields null.
     */
    public void launch() {
        if (CallalinConfig.getCurrentActivity() == null) {
            return;
        }
        selectParam.setRepeatTip("车型已经选择");
        selectParam.d(true);
        // In parallel-import mode the data type is switched and two more flags are set to false.
        if (SaturnRouter.isParallelImportMode()) {
            selectParam.setDataType(AscDataType.PARALLEL_IMPORT); // 平行进口车
            selectParam.g(false);
            selectParam.i(false);
        }

        Intent intent = new Intent("");
        Bundle args = new Bundle();
        // The target key and the parcelled parameters travel as extras in the started intent.
        args.putString("empty_result_activity_target", "target_select_car_activity");
        args.putParcelable("empty_result_activity_param", selectParam);
        intent.putExtras(args);
        super.startForResult(3000, intent);
    }

    @Override
    public SelectedCar parseResult(int resultCode, Intent data) {
        if (data != null) {
            if (AscSelectCarHelper.hasResult(data)) {
                AscSelectCarResult selectCarResult = AscSelectCarHelper.getResult(data);
                return selectCarResult == null ? null : new SelectedCar(selectCarResult);
            }
        }
        return null;
    }
}
