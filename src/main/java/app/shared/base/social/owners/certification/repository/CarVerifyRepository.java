package app.shared.base.social.owners.certification.repository;

import app.core.util.ToastUtils;
import app.saturn.api.ImageUploader;
import app.saturn.owners.car.api.CarVerifyApi;
import app.shared.base.social.owners.certification.callback.ApiCallback;
import app.shared.base.social.owners.certification.request.CarVerifyRequest;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The car certifications of the user: each call runs off the main thread and answers its callback
 * on it (a failure answers null or false). The records loaded here are kept, so that a new
 * certification can be checked against their plates.
 */
public class CarVerifyRepository {
    private static final CarVerifyRepository INSTANCE = new CarVerifyRepository();

    public final List<CarVerifyListJsonData> carVerifyList = new ArrayList<>();

    public static CarVerifyRepository getInstance() {
        return INSTANCE;
    }

    public synchronized List<CarVerifyListJsonData> getCarVerifyList() {
        return new ArrayList<>(carVerifyList);
    }

    public void loadCarVerify(final String verifyId, final ApiCallback<?, CarVerifyListJsonData> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                CarVerifyListJsonData data = null;
                try {
                    data = new CarVerifyApi().getCarVerify(verifyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    synchronized (CarVerifyRepository.this) {
                        remove(data.getCarCertificateId());
                        carVerifyList.add(data);
                    }
                }
                answer(callback, data);
            }
        });
    }

    public void deleteCarVerify(final long verifyId, final String deleteReason, final ApiCallback<?, Boolean> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean deleted = false;
                try {
                    deleted = new CarVerifyApi().deleteCarVerify(verifyId, deleteReason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deleted) {
                    synchronized (CarVerifyRepository.this) {
                        remove(verifyId);
                    }
                }
                answer(callback, deleted);
            }
        });
    }

    /** Uploads the form's photos that are still files on the device, then sends the form. */
    public void submitCarVerify(final CarVerifyRequest request, final ApiCallback<?, Boolean> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean submitted = false;
                try {
                    List<ImageListJsonData> images = new ArrayList<>();
                    for (ImageListJsonData image : request.imageList) {
                        if (image != null && image.getUrl() != null && !image.getUrl().startsWith("http")) {
                            ImageUploadResult result = new ImageUploader().upload(new File(image.getUrl()));
                            image = new ImageListJsonData();
                            image.setUrl(result.getUrl());
                            image.setWidth(result.getWidth());
                            image.setHeight(result.getHeight());
                        }
                        if (image != null) {
                            images.add(image);
                        }
                    }
                    request.setImageList(images);
                    submitted = new CarVerifyApi().submitCarVerify(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(callback, submitted);
            }
        });
    }

    private void remove(long verifyId) {
        Iterator<CarVerifyListJsonData> iterator = carVerifyList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCarCertificateId() == verifyId) {
                iterator.remove();
            }
        }
    }

    private static <T> void answer(final ApiCallback<?, T> callback, final T result) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                // An owner that is gone is told nothing.
                if (callback.getOwner() != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
