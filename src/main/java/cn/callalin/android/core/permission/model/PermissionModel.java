package cn.callalin.android.core.permission.model;

/**
 * The outcome of asking for one permission: granted, and if not, whether the system would still
 * show its request again.
 */
public class PermissionModel {
    private final String permission;
    private boolean granted;
    private boolean shouldShowRequest;

    public PermissionModel(String permission) {
        this.permission = permission;
    }

    public PermissionModel(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public PermissionModel(String permission, boolean granted, boolean shouldShowRequest) {
        this.permission = permission;
        this.granted = granted;
        this.shouldShowRequest = shouldShowRequest;
    }

    public String getPermission() {
        return permission;
    }

    public boolean getGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public boolean getShouldShowRequest() {
        return shouldShowRequest;
    }

    public void setShouldShowRequest(boolean shouldShowRequest) {
        this.shouldShowRequest = shouldShowRequest;
    }
}
