package com.galratro.core.server.role;

/**
 * Has no fields or behaviour; constructing it has no effect.
 */
public class RoleManager {

    public RoleManager() {
    }
}
