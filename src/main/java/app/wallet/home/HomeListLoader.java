/*
 * Loads one page of wallet transactions for the home list. On the first page, it puts the wallet
 * header and, if there are no transactions, an empty-state marker ahead of them.
 */
package app.wallet.home;

import app.net.model.FetchResponse;
import wallet.api.WalletApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.wallet.model.HomeEmptyModel;
import cn.callalin.android.wallet.model.TransactionItem;
import cn.callalin.android.wallet.model.WalletInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeListLoader {
    /**
     * Returns a mixed list: the WalletInfo, then possibly a HomeEmptyModel, then TransactionItem
     * entries. API failures reach the caller as the declared exceptions.
     */
    public List loadHomeItems(WalletInfo walletModel, PageModel pageModel) throws InternalException, ApiException, HttpException {
        List<Object> list = new ArrayList<>();
        WalletApi api = new WalletApi();
        FetchResponse<TransactionItem> fetchResponse = api.listTransactions(pageModel.getCursor(), pageModel.getPageSize());
        // The response cursor is stored as the next page's cursor, so the following call continues
        // from this point.
        pageModel.setNextPageCursor(fetchResponse.getCursor());

        List<TransactionItem> transactionItems = fetchResponse.getList();

        // A null cursor marks the first page. A first page with no transactions yields just the
        // header and the empty marker.
        if (pageModel.getCursor() == null) {
            list.add(walletModel);
            if (transactionItems.size() == 0) {
                list.add(new HomeEmptyModel());
            }
        }
        list.addAll(transactionItems);
        return list;
    }
}
