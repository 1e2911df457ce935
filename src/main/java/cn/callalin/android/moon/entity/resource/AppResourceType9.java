package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 9 (see AppComponents).
 */
public class AppResourceType9 extends AppResource {
}
