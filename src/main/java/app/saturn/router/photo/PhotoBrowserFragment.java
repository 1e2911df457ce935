package app.saturn.router.photo;

import android.content.Intent;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.AlbumImageApi;

import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.api.data.user.AlbumListJsonData;

import java.util.List;

/**
 * Pages a user's album for the photo viewer: it reads the user and the album's size from the
 * viewer's intent and fetches the album page after the given cursor.
 */
public class PhotoBrowserFragment implements ShowPhotoActivity.PhotoFetcher {
    private String callalinId;
    private int albumCount;

    public PhotoBrowserFragment() {
    }

    @Override
    public void initFromIntent(Intent intent) {
        callalinId = intent.getStringExtra("__album_callalin_id__");
        albumCount = intent.getIntExtra("__album_count__", 0);
    }

    @Override
    public ShowPhotoActivity.PageResult fetch(String cursor, int position, List<ShowPhotoActivity.PhotoData> headPhotoList) throws Exception {
        ValueHolder holder = new ValueHolder();
        holder.setValue(cursor);
        FetchResponse<AlbumListJsonData> response = new AlbumImageApi().listAlbumImages(callalinId, holder)
                .parseFetchMoreResponse(AlbumListJsonData.class);
        ShowPhotoActivity.PageResult result = new ShowPhotoActivity.PageResult();
        result.setPhotos(new ShowPhotoActivity.AlbumDataConverter().convert(response.getList()));
        result.setNextCursor(response.getCursor());
        result.setTotal(albumCount);
        return result;
    }
}
