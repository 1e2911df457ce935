package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the comment server's stand-in (see NewsComments): the replies to a comment on review-api.example
 * (comment.api2.CommentApi.fetchReplies and createReply), kept in memory: a comment's replies, newest first,
 * the page after the cursor (the id of the last one held), and a reply to the comment or to one of its
 * replies, which it then quotes.
 */
final class NewsReplies {
    /** the replies, oldest first: replyId, dianpingId, quoteId, content, location, address, createTime, user */
    private final List<Map<String, Object>> replies = new ArrayList<>();
    private long nextId = 1;

    /** A page of the comment's replies (itemList, cursor, hasMore, pageCount), newest first. */
    Map<String, Object> list(Call call, long commentId) {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> reply : replies) {
            if (reply.get("dianpingId").equals(commentId)) {
                own.add(0, reply);
            }
        }
        long cursor = NewsServer.number(call, "cursor", 0);
        int size = (int) NewsServer.number(call, "pageSize", 20);
        List<Object> items = new ArrayList<>();
        int left = 0;
        for (Map<String, Object> reply : own) {
            if (cursor <= 0 || (Long) reply.get("replyId") < cursor) {
                if (items.size() < size) {
                    items.add(shown(reply));
                } else {
                    left++;
                }
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", items);
        page.put("cursor", items.isEmpty() ? String.valueOf(cursor) : String.valueOf(((Map<?, ?>) items.get(items.size() - 1)).get("replyId")));
        page.put("hasMore", left > 0);
        page.put("pageCount", (own.size() + size - 1) / size);
        return page;
    }

    /** A reply to the comment, or to its reply replyId (none: -1 or 0). */
    Map<String, Object> create(Call call, long commentId, String user) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Call.Refusal(400, "内容不能为空");
        }
        long quoteId = NewsServer.number(call, "replyId", -1);
        if (quoteId > 0) {
            reply(quoteId, commentId);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("replyId", nextId++);
        reply.put("dianpingId", commentId);
        reply.put("quoteId", quoteId);
        reply.put("content", content.trim());
        reply.put("location", call.param("location"));
        reply.put("address", call.param("address"));
        reply.put("createTime", System.currentTimeMillis());
        reply.put("user", user);
        replies.add(reply);
        return shown(reply);
    }

    /** how many replies the comment has */
    long count(long commentId) {
        return replies.stream().filter(reply -> reply.get("dianpingId").equals(commentId)).count();
    }

    private Map<String, Object> reply(long replyId, long commentId) {
        for (Map<String, Object> reply : replies) {
            if (reply.get("replyId").equals(replyId) && reply.get("dianpingId").equals(commentId)) {
                return reply;
            }
        }
        throw new Call.Refusal(404, "没有这条回复: " + replyId);
    }

    /** A reply as the module reads it (CommentReplyJsonData), with the reply it quotes. */
    private Map<String, Object> shown(Map<String, Object> reply) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("replyId", reply.get("replyId"));
        shown.put("dianpingId", reply.get("dianpingId"));
        shown.put("content", reply.get("content"));
        shown.put("location", reply.get("location"));
        shown.put("createTime", reply.get("createTime"));
        shown.put("author", NewsComments.author((String) reply.get("user")));
        if ((Long) reply.get("quoteId") > 0) {
            shown.put("quote", shown(reply((Long) reply.get("quoteId"), (Long) reply.get("dianpingId"))));
        }
        return shown;
    }
}
