package app.saturn.router.search.common.action;

import app.saturn.navigation.SaturnRouter;

/**
 * Opens the profile page of a user found by the search.
 */
public class UserProfileAction {

    public final String userId;

    public UserProfileAction(String userId) {
        this.userId = userId;
    }

    public void execute() {
        SaturnRouter.openUserDetail(userId);
    }
}
