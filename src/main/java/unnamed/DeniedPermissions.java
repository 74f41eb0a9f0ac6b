package unnamed;

/**
 * Handed to a requester's denied callback together with the permissions the user refused.
 */
public final class DeniedPermissions {

    DeniedPermissions() {
    }
}
