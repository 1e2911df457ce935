package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 3 (see AppComponents).
 */
public class AppResourceType3 extends AppResource {
}
