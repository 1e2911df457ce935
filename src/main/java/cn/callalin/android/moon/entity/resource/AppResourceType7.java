package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 7 (see AppComponents).
 */
public class AppResourceType7 extends AppResource {
}
