/*
 * Buffers page events and turns them into timed Track records for upload. enqueue appends
 * TrackEntry events; flush builds Tracks by walking the queue in order, empties it and hands the
 * list to TrackUploadApi in a task passed to CallalinConfig.execute. Each duration is the gap from
 * an event to the next PAGE_START, so entries must arrive in time order.
 */
package webview.tracker;

import app.core.utils.Logger;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.tracker.Event;
import cn.callalin.android.core.webview.tracker.http.model.Track;

import webview.tracker.api.TrackUploadApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TrackQueue {

    private static final String TAG = "c";

    public Queue<TrackEntry> queue = new LinkedList<>();

    public void enqueue(TrackEntry trackEntry) {
        Logger.info(TAG, String.format("%s: startMs=%s, url=%s.)",
                trackEntry.getEvent(), trackEntry.getStartMs(), trackEntry.getUrl()));
        // The check runs before adding, so the queue stops at 1025 entries and later events are
        // dropped.
        if (queue.size() > 1024) {
            Logger.debug(TAG, "queue is full.");
            return;
        }
        queue.add(trackEntry);
    }

    public void flush() {
        // 重排数据
        final List<Track> tracks = buildTracks();
        // 打印数据
        for (Track track : tracks) {
            Logger.debug(TAG, track.toString());
        }
        // 移除已读取数据
        queue.clear();
        // 上报数据
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Failures are only logged; the events have already left the queue, so nothing is
                // retried.
                TrackUploadApi uploadApi = new TrackUploadApi();
                try {
                    uploadApi.reportTracks(tracks);
                } catch (InternalException e) {
                    Logger.debug(TAG, "report fail.");
                } catch (ApiException e) {
                    Logger.debug(TAG, "report fail.");
                } catch (HttpException e) {
                    Logger.debug(TAG, "report fail.");
                }
            }
        });
    }

    public final List<Track> buildTracks() {
        List<Track> tracks = new ArrayList<>();
        // 获取原始数据,由原始数据建立有明确意义的坐标 Track
        TrackEntry prevFootPrint = null;
        // poll removes each entry, so the queue is empty when this returns.
        TrackEntry currFootPrint = queue.poll();
        while (currFootPrint != null) {
            switch (currFootPrint.getEvent()) {
                case PAGE_START: {
                    if (prevFootPrint != null) {
                        // The Track emitted here belongs to the previous footprint, timed up to
                        // this start.
                        long outMs = currFootPrint.getStartMs() - prevFootPrint.getStartMs();
                        if (outMs < 0) {
                            // A negative gap is logged but the Track is still added with it.
                            Logger.error(TAG, "wrong raw event order. must check code immediately!!!");
                        }
                        // A start followed by another start with no finish between is recorded as
                        // 302.
                        if (prevFootPrint.getEvent() == Event.PAGE_START) {
                            tracks.add(new Track(prevFootPrint, 302, outMs));     // 302重定向
                        }
                        if (prevFootPrint.getEvent() == Event.PAGE_FINISHED) {
                            tracks.add(new Track(prevFootPrint, 200, outMs));
                        }
                    }
                    break;
                }
                case PAGE_FINISHED: {
                    // A finish emits nothing itself but becomes the previous footprint, so its 200
                    // Track runs from the finish to the next start; of two finishes in a row, the
                    // first yields no Track.
                    if (prevFootPrint == null) {
                        Logger.error(TAG, "PAGE_FINISHED should always has a PAGE_START before it.");
                    } else {
                        Logger.info(TAG, "pre " + prevFootPrint.getEvent() + " head " + currFootPrint.getEvent());
                    }
                    break;
                }
                default:
                    // 其他事件不作为上一个足迹
                    currFootPrint = queue.poll();
                    continue;
            }   // end-switch
            prevFootPrint = currFootPrint;
            currFootPrint = queue.poll();
        }   // end-while
        // 处理最后一个足迹
        if (prevFootPrint != null) {
            // Trace: START a@0, START b@50, FINISHED b@200, START c@1000, built at 1500, gives
            // (a,302,50), (FINISHED b,200,800), and here (c,302,500).
            if (prevFootPrint.getEvent() == Event.PAGE_FINISHED) {
                tracks.add(new Track(prevFootPrint, 200, System.currentTimeMillis() - prevFootPrint.getStartMs()));  // 用当前系统时间减去开始时间
            } else if (prevFootPrint.getEvent() == Event.PAGE_START) {
                tracks.add(new Track(prevFootPrint, 302, System.currentTimeMillis() - prevFootPrint.getStartMs()));
            }
        }
        return tracks;
    }
}
