/*
 * Declares four parameterless boolean checks, covering audio recording, flash, both together and
 * external storage access.
 */
package com.zalsavel.to.clap.clap_permission_resolver;

public interface clap_permission_resolver {
    boolean PERMISSIONSRECORD_AUDIO();
    boolean PERMISSION_FLASH();
    boolean PERMISSION_FLASH_RECORD_AUDIO();
    boolean External_Storage_Access();
}
