package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 6 (see AppComponents).
 */
public class AppResourceType6 extends AppResource {
}
