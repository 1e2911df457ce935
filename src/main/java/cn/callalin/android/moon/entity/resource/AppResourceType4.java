package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 4 (see AppComponents).
 */
public class AppResourceType4 extends AppResource {
}
