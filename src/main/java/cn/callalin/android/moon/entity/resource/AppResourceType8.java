package cn.callalin.android.moon.entity.resource;

/**
 * The resource of rule type 8 (see AppComponents).
 */
public class AppResourceType8 extends AppResource {
}
