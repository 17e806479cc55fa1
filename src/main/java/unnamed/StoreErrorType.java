/*
 * Kinds of store or server failure that onStoreFailure reports as problem codes.
 */
package unnamed;

public enum StoreErrorType {
    SERVER_NOT_AVAILABLE,
    NO_PRODUCTS_FROM_STORE,
    NO_PRODUCTS_FROM_SERVER,
    NO_COMMON_PRODUCTS_WITH_STORE,
    OTHER
}
