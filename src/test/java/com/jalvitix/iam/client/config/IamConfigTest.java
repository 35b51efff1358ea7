package com.jalvitix.iam.client.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IamConfigTest {

    @Test
    public void loadsAndDecryptsThePropertiesFile() {
        IamConfig config = IamConfigFactory.getInstance().getConfig();
        // getCredentials returns the plain value of the properties file entry.
        assertEquals("demo-secret", config.getCredentials());
        assertEquals("demo-web", config.getPrincipal());
        assertEquals("/", config.getCasLoginUri());
        assertEquals("/logout", config.getCasLogoutUri());
        assertEquals(Long.valueOf(600), config.getTimeout());
        assertEquals(60, config.getCasPropertiesRefreshTimeout());
        assertTrue(config.getIgnoreRquestSuffix().startsWith("jpeg,jpg,"));
        assertTrue(config.getIgnoreRquestSuffix().endsWith(",css,js,woff,ttf,eot,map"));
        assertTrue(config.toString(), config.toString().contains("\"principal\":\"demo-web\""));
        // toString is JSON that holds the principal but must never hold the credentials.
        assertFalse(config.toString(), config.toString().contains("demo-secret"));
    }

    @Test
    public void buildWithoutApiUrlFails() {
        try {
            // Every other required value is given, so only the missing API URL can make build
            // fail.
            new IamConfig.Builder().principal("p").credentials("c").companyCode("c").unitCode("u").build();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("iam.api.server.url can not be null", e.getMessage());
        }
    }
}
