package app.client.main.saturn.owners.level.api;

/**
 * The signed-in user's level, fetched again after oil was added.
 */
public class UserLevelApi extends LevelApi {
}
