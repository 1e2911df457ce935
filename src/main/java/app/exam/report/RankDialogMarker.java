/*
 * Empty interface declaring no members, so implementing it adds only a type.
 */
package app.exam.report;

public interface RankDialogMarker {
}
