package unnamed;

/**
 * Implementations fill members of a target that already exists; nothing is returned.
 */
public interface MembersInjector<T> {
    void injectMembers(T target);
}
