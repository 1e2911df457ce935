package examserver;

import examserver.CommunityData.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the community server (see CommunityServer): the car owners'
 * certifications (car-verify/*), kept in memory as users submit them. A kept certification waits
 * for an audit that never comes here (auditStatus 2), so its owner may change or delete it; its
 * car series is named from the cars of cars.json (see CarServer).
 */
final class CommunityCertifications {
    /** the audit state of a certification that its owner may still change */
    static final int AUDIT_STATUS_CHANGEABLE = 2;

    /** each certification by its id, with its owner's id under "userId" */
    final Map<Long, Map<String, Object>> kept = new LinkedHashMap<>();

    Object answer(CommunityServer server, String api, Call call, User me) {
        switch (api) {
            case "car-verify/list.htm": {
                List<Object> list = new ArrayList<>();
                String owner = call.param("userId") == null ? CommunityServer.need(me).userId : call.param("userId");
                for (Map<String, Object> certification : kept.values()) {
                    if (owner.equals(certification.get("userId"))) {
                        list.add(certification);
                    }
                }
                return list;
            }
            case "car-verify/detail.htm":
                return own(CommunityServer.number(call, "id"), CommunityServer.need(me));
            case "car-verify/delete.htm":
                kept.remove(((Number) own(CommunityServer.number(call, "id"), CommunityServer.need(me))
                        .get("carCertificateId")).longValue());
                return true;
            default:
                return submit(server, call, CommunityServer.need(me));
        }
    }

    /** a new certification, or the one that "id" names changed */
    Object submit(CommunityServer server, Call call, User me) {
        Map<String, Object> certification = call.param("id") == null ? new LinkedHashMap<>()
                : own(CommunityServer.number(call, "id"), me);
        if (certification.isEmpty()) {
            long id = server.nextId++;
            certification.put("carCertificateId", id);
            certification.put("userId", me.userId);
            kept.put(id, certification);
        }
        long serialId = CommunityServer.number(call, "carSerialId");
        certification.put("carNo", call.param("carNo"));
        certification.put("carSerialId", serialId);
        certification.put("carSerialName", serialName(serialId));
        certification.put("driverRegTime", call.param("driverRegTime"));
        certification.put("driverIssueTime", call.param("driverIssueTime"));
        certification.put("imageList", Json.parse(call.param("imageList") == null ? "[]" : call.param("imageList")));
        certification.put("auditStatus", AUDIT_STATUS_CHANGEABLE);
        return true;
    }

    Map<String, Object> own(long id, User me) {
        Map<String, Object> certification = kept.get(id);
        if (certification == null || !me.userId.equals(certification.get("userId"))) {
            throw new Call.Refusal(404, "认证不存在");
        }
        return certification;
    }

    /** the brand and series names of the series in cars.json, as the car picker shows them */
    @SuppressWarnings("unchecked")
    static String serialName(long serialId) {
        try {
            Map<String, Object> data = (Map<String, Object>) Json.parse(
                    new String(Files.readAllBytes(Paths.get(CarServer.DATA)), StandardCharsets.UTF_8));
            for (Object item : (List<Object>) data.get("series")) {
                Map<String, Object> series = (Map<String, Object>) item;
                if (((Number) series.get("series")).longValue() == serialId) {
                    for (Object brand : (List<Object>) data.get("brands")) {
                        if (((Map<String, Object>) brand).get("brand").equals(series.get("brand"))) {
                            return ((Map<String, Object>) brand).get("brandName") + "" + series.get("seriesName");
                        }
                    }
                    return String.valueOf(series.get("seriesName"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new Call.Refusal(400, "车系不存在");
    }
}
