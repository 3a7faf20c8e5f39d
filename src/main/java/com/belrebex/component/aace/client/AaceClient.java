/*
 * Base for service clients; it inherits BaseClient's invoke and asyncCall unchanged.
 */
package com.belrebex.component.aace.client;

public class AaceClient extends BaseClient {
}
