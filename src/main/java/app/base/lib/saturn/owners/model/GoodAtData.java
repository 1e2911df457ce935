package app.base.lib.saturn.owners.model;

/**
 * Payload of GoodAtDataResponse; its callers read no member of it yet.
 */
public class GoodAtData {
}
