/*
 * Turns parsed feed data into list view models. Boards become hot, special or content board items;
 * topics become topic items whose layout type comes from their type and image style; tag data
 * becomes a tag item. Board content arrives as a JSON string and is parsed here into action links
 * or topics. Converters return null for input they cannot use, and the list converters return null
 * rather than an empty list when the input itself is missing.
 */
package owners.list;

import android.text.TextUtils;

import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.core.api.data.topic.CarVoteData;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXBoardData;
import cn.callalin.android.saturn.owners.model.JXHotTopicListData;
import cn.callalin.android.saturn.owners.model.JXTagData;
import cn.callalin.android.saturn.owners.model.JXThemeData;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemContentBoardViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemHotBoardViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTagViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopicItemConverter {
    /**
     * Returns null for a null or empty list. Otherwise it returns a list sorted by each item's
     * index, which insertBoardItems in TopicListLoader relies on when placing boards among topics.
     */
    public static List<JXItemViewModel> convertBoards(List<JXBoardData> models) {
        List<JXItemViewModel> itemViewModels = null;
        if (models != null && models.size() > 0) {
            itemViewModels = new ArrayList<>();
            for (JXBoardData boardData : models) {
                int boardType = boardData.getType();
                JXItemHotBoardViewModel hotBoardViewModel = null;
                // Type 1 becomes a hot theme, type 0 a content board and type 2 a special theme.
                // Any other type, and any board whose content fails to convert, is dropped.
                switch (boardType) {
                    case 1:
                        hotBoardViewModel = convertHotBoard(JXItemViewModel.JXItemType.HOT_THEME, boardData);
                        if (hotBoardViewModel != null) {
                            JXThemeData data = hotBoardViewModel.themeData;
                            if (data != null) {
                                List linkList = data.getActionLinkList();
                                // A hot theme is kept only if it has at least three action links;
                                // with two it is dropped even though it converted.
                                if (linkList != null && linkList.size() >= 3) {
                                    itemViewModels.add(hotBoardViewModel);
                                }
                            }
                        }
                        break;
                    case 0:
                        JXItemContentBoardViewModel viewModel = convertContentBoard(boardData);
                        if (viewModel != null) {
                            itemViewModels.add(viewModel);
                        }
                        break;
                    case 2:
                        hotBoardViewModel = convertHotBoard(JXItemViewModel.JXItemType.SPECIAL_THEME, boardData);
                        if (hotBoardViewModel != null) {
                            itemViewModels.add(hotBoardViewModel);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Sorts by index in ascending order. Collections.sort is stable, so boards with equal
            // indices keep the server order: indices 7, 2, 7 become 2, 7, 7.
            Collections.sort(itemViewModels, new Comparator<JXItemViewModel>() {
                @Override
                public int compare(JXItemViewModel lhs, JXItemViewModel rhs) {
                    return lhs.getIndex() < rhs.getIndex() ? -1 : (lhs.getIndex() > rhs.getIndex() ? 1 : 0);
                }
            });
        }

        return itemViewModels;
    }

    public static JXItemViewModel.JXItemType getTopicItemType(JXTopicData data) {
        JXItemViewModel.JXItemType type;
        // Topic type 103 always becomes TOPIC_PK, whatever its image style. Its extra data, when
        // present, is parsed as JSON into CarVoteData and stored on the passed topic, so this
        // lookup also changes its argument.
        if (data.getTopicType() == 103) {
            type = JXItemViewModel.JXItemType.TOPIC_PK;
            if (!TextUtils.isEmpty(data.getExtraData())) {
                CarVoteData carVoteData = JSON.parseObject(data.getExtraData(), CarVoteData.class);
                data.setCarVoteData(carVoteData);
            }
        } else {
            // Image styles 1, 2 and 3 pick the small, big and multi picture layouts; 0 and any
            // unknown value fall back to TOPIC_COMMON.
            switch (data.getImageStyle()) {
                case 1:
                    type = JXItemViewModel.JXItemType.TOPIC_SINGLE_SMALL_PIC;
                    break;
                case 2:
                    type = JXItemViewModel.JXItemType.TOPIC_SINGLE_BIG_PIC;
                    break;
                case 3:
                    type = JXItemViewModel.JXItemType.TOPIC_MULTI_PIC;
                    break;
                case 0:
                default:
                    type = JXItemViewModel.JXItemType.TOPIC_COMMON;
                    break;
            }
        }
        return type;
    }

    /**
     * 第一页的标签
     **/
    public static JXItemViewModel convertTag(JXTagData data) {
        // A tag item needs both the data and its icons; otherwise null is returned and the caller
        // adds nothing.
        if (data != null && data.getIcons() != null) {
            JXItemTagViewModel tag = new JXItemTagViewModel(JXItemViewModel.JXItemType.TAG, data);
            return tag;
        }
        return null;
    }

    public static List<JXItemViewModel> convertTopicList(JXTopicListData topicListData, StatisticsParams params) {
        List<JXItemViewModel> retList = null;
        // A null holder or a null item list yields null, while an empty item list yields an empty
        // list.
        if (topicListData != null && topicListData.getItemList() != null) {

            retList = new ArrayList<>();
            JXTopicData data;
            for (int i = 0, len = topicListData.getItemList().size(); i < len; i++) {
                data = topicListData.getItemList().get(i);
                // Null entries are skipped, so the result can be shorter than the item list.
                if (data == null) {
                    continue;
                }
                JXItemTopicViewModel topicItemViewModel = convertTopic(data);
                // The same params object is set on every topic item of this page.
                if (params != null) {
                    topicItemViewModel.setStatParams(params);
                }
                retList.add(topicItemViewModel);
            }
        }

        return retList;
    }

    public static List<JXItemViewModel> convertTopicList(JXTopicListData topicListData) {
        return convertTopicList(topicListData, null);
    }

    /**
     * Expects non-null data, since getTopicItemType reads it directly.
     */
    public static JXItemTopicViewModel convertTopic(JXTopicData topicData) {
        JXItemViewModel.JXItemType type = getTopicItemType(topicData);
        JXItemTopicViewModel topicItemViewModel = new JXItemTopicViewModel(type, topicData);
        return topicItemViewModel;
    }

    public static JXItemContentBoardViewModel convertContentBoard(JXBoardData data) {
        String contents = data.getContentList();
        // The content list is a JSON array string. An empty string, or an array that parses to no
        // topics, gives null, and the board is then left out.
        if (!TextUtils.isEmpty(contents)) {
            List<JXTopicData> contentList = JSON.parseArray(contents, JXTopicData.class);
            if (contentList != null && contentList.size() > 0) {
                JXHotTopicListData topicLists = new JXHotTopicListData(data.getBoardId(), data.getType(), data.getLinkName(), data.getLinkUrl(),
                        data.getName(), data.getIndex(), data.isHasMore(), data.getContentType(), contentList);
                // Every content board gets the TODAY_HOT type, whatever its board type.
                JXItemViewModel.JXItemType type = JXItemViewModel.JXItemType.TODAY_HOT;
                JXItemContentBoardViewModel hotBoard = new JXItemContentBoardViewModel(type, data.getIndex(), topicLists);
                return hotBoard;
            }
        }
        return null;
    }

    public static JXItemHotBoardViewModel convertHotBoard(JXItemViewModel.JXItemType type, JXBoardData data) {
        String contents = data.getContentList();
        if (!TextUtils.isEmpty(contents)) {
            // Follows the same rules as the content board, but the array is parsed into action
            // links and the caller picks the item type.
            List<ActionLink> contentList = JSON.parseArray(contents, ActionLink.class);
            if (contentList != null && contentList.size() > 0) {
                JXThemeData specialThemeData = new JXThemeData(data.getBoardId(), data.getType(), data.getName(), data.getLinkName(), data.getLinkUrl(), data.getContentType(), contentList);
                JXItemHotBoardViewModel specialBoard = new JXItemHotBoardViewModel(type, data.getIndex(), specialThemeData);
                return specialBoard;
            }
        }
        return null;
    }
}
