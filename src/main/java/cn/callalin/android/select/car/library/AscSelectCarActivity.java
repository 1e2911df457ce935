package cn.callalin.android.select.car.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.util.ToastUtils;
import app.request.ApiListener;
import app.request.catalog.BrandGroupRequest;
import app.request.catalog.ModelGroupRequest;
import app.request.catalog.SeriesGroupRequest;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscBrandGroupEntity;
import cn.callalin.android.select.car.library.model.entity.AscCarListRsp;
import cn.callalin.android.select.car.library.model.entity.AscItemListHolder;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The car picker: brands, then the series of the picked brand, then the car models of the picked
 * series, as deep as the param asks. The pick goes back as an AscSelectCarResult under
 * EXTRA_RESULT; back steps up a level.
 */
public class AscSelectCarActivity extends CallalinActivity {

    public static final String EXTRA_PARAM = "asc_select_car_param";
    public static final String EXTRA_RESULT = "asc_select_car_result";

    public AscSelectCarParam param;
    public int level;
    public AscBrandEntity brand;
    public AscSerialEntity serial;
    /** The rows shown: a leading "any" row (null) where the param asks for one, then the items. */
    public final List<Object> rows = new ArrayList<Object>();
    public ArrayAdapter<String> adapter;
    /** The level of the rows shown, and the number of the latest load. */
    private int rowsLevel;
    private int loadSeq;

    public static Intent createIntent(Context context, AscSelectCarParam param) {
        Intent intent = new Intent(context, AscSelectCarActivity.class);
        intent.putExtra(EXTRA_PARAM, param != null ? param : AscSelectCarParam.create());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = getIntent().getParcelableExtra(EXTRA_PARAM);
        if (param == null) {
            param = AscSelectCarParam.create();
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (level != rowsLevel) {
                    return;
                }
                onPick(rows.get(position));
            }
        });
        setContentView(listView);
        if (param.brandId > 0 && param.level > AscSelectCarParam.LEVEL_BRAND) {
            brand = new AscBrandEntity();
            brand.setId(param.brandId);
            loadSerials();
        } else {
            loadBrands();
        }
    }

    public void showRows(String title, boolean anyRow, String anyText, List<?> items, List<String> names) {
        setTitle(title);
        rowsLevel = level;
        rows.clear();
        adapter.clear();
        if (anyRow) {
            rows.add(null);
            adapter.add(anyText);
        }
        rows.addAll(items);
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    public void loadBrands() {
        level = AscSelectCarParam.LEVEL_BRAND;
        final int seq = ++loadSeq;
        new BrandGroupRequest().load(new Listener<AscItemListHolder<AscBrandGroupEntity>>() {
            @Override
            public void onApiSuccess(AscItemListHolder<AscBrandGroupEntity> result) {
                if (seq != loadSeq) {
                    return;
                }
                List<AscBrandEntity> brands = new ArrayList<AscBrandEntity>();
                List<String> names = new ArrayList<String>();
                if (result != null && result.itemList != null) {
                    for (AscBrandGroupEntity group : result.itemList) {
                        if (group != null && group.brandList != null) {
                            for (AscBrandEntity item : group.brandList) {
                                brands.add(item);
                                names.add(item.getName());
                            }
                        }
                    }
                }
                showRows("选择品牌", param.showAllBrand, "不限品牌", brands, names);
            }
        });
    }

    public void loadSerials() {
        level = AscSelectCarParam.LEVEL_SERIAL;
        final int seq = ++loadSeq;
        new SeriesGroupRequest(String.valueOf(brand.getId())).load(new Listener<AscSerialListRsp>() {
            @Override
            public void onApiSuccess(AscSerialListRsp result) {
                if (seq != loadSeq) {
                    return;
                }
                List<AscSerialEntity> serials = new ArrayList<AscSerialEntity>();
                List<String> names = new ArrayList<String>();
                if (result != null && result.itemList != null) {
                    for (AscSerialListRsp.SerialGroup group : result.itemList) {
                        if (group != null && group.serialList != null) {
                            for (AscSerialEntity item : group.serialList) {
                                serials.add(item);
                                names.add(item.getName());
                            }
                        }
                    }
                }
                showRows("选择车系", param.showAllSerial, "不限车系", serials, names);
            }
        });
    }

    public void loadCars() {
        level = AscSelectCarParam.LEVEL_CAR;
        final int seq = ++loadSeq;
        new ModelGroupRequest(serial.getId()).load(new Listener<AscCarListRsp>() {
            @Override
            public void onApiSuccess(AscCarListRsp result) {
                if (seq != loadSeq) {
                    return;
                }
                List<AscSelectCarResult> cars = new ArrayList<AscSelectCarResult>();
                List<String> names = new ArrayList<String>();
                if (result != null && result.itemList != null) {
                    for (AscCarListRsp.CarGroup group : result.itemList) {
                        if (group != null && group.carList != null) {
                            for (AscCarListRsp.Car item : group.carList) {
                                AscSelectCarResult car = buildResult();
                                car.carId = item.id;
                                car.carName = item.name;
                                car.carYear = group.name;
                                car.carFullName = serial.getName() + " " + (group.name == null ? "" : group.name + " ") + item.name;
                                cars.add(car);
                                names.add(car.carYear == null ? car.carName : car.carYear + " " + car.carName);
                            }
                        }
                    }
                }
                showRows("选择车型", false, null, cars, names);
            }
        });
    }

    /** A null row is the "any" row: the pick ends one level up. */
    public void onPick(Object row) {
        if (level == AscSelectCarParam.LEVEL_BRAND) {
            if (row == null) {
                finishWith(new AscSelectCarResult());
                return;
            }
            brand = (AscBrandEntity) row;
            if (param.level == AscSelectCarParam.LEVEL_BRAND) {
                finishIfNew(brand.getId(), buildResult());
            } else {
                loadSerials();
            }
        } else if (level == AscSelectCarParam.LEVEL_SERIAL) {
            if (row == null) {
                finishWith(buildResult());
                return;
            }
            serial = (AscSerialEntity) row;
            if (param.level == AscSelectCarParam.LEVEL_SERIAL) {
                finishIfNew(serial.getId(), buildResult());
            } else {
                loadCars();
            }
        } else {
            AscSelectCarResult car = (AscSelectCarResult) row;
            finishIfNew(car.carId, car);
        }
    }

    /** The brand and series picked so far. */
    public AscSelectCarResult buildResult() {
        AscSelectCarResult result = new AscSelectCarResult();
        if (brand != null) {
            result.brandId = brand.getId();
            result.brandName = brand.getName();
            result.brandLogoUrl = brand.getLogoUrl();
        }
        if (serial != null) {
            result.serialId = serial.getId();
            result.serialName = serial.getName();
            result.serialNameAbbr = serial.getNameAbbr();
            result.serialLogoUrl = serial.getLogoUrl();
            if (result.brandName == null) {
                result.brandName = serial.getBrandName();
            }
        }
        return result;
    }

    public void finishIfNew(long id, AscSelectCarResult result) {
        if (param.selectedIds != null && param.selectedIds.contains(id)) {
            ToastUtils.show(param.repeatTip);
            return;
        }
        finishWith(result);
    }

    public void finishWith(AscSelectCarResult result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    @Override
    public void onBackPressed() {
        boolean startedInBrand = param.brandId > 0;
        if (level == AscSelectCarParam.LEVEL_CAR) {
            serial = null;
            loadSerials();
        } else if (level == AscSelectCarParam.LEVEL_SERIAL && !startedInBrand) {
            brand = null;
            loadBrands();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getStatName() {
        return "选择车型";
    }

    /** Shows a failed load as a toast; the list stays as it was. */
    public abstract static class Listener<T> extends ApiListener<T> {
        @Override
        public void onApiError(int errorCode, String message) {
            ToastUtils.show(message);
        }

        @Override
        public void onApiErrorMessage(String message) {
            ToastUtils.show(message);
        }
    }
}
