package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 1 (see AppComponents).
 */
public class AppResourceType1 extends AppResource {
}
