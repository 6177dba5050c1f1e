/*
 * Checks that ReflectHelper's three helpers each return the Field or Method they opened, by
 * reading a private field and calling a private method through them. The instance is a subclass,
 * so the super-method helper, given the child class, must find reveal on its parent.
 */
package com.tencent.support.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helpers that open a private member hand back the member they opened, which can then be used. */
@RunWith(RobolectricTestRunner.class)
public class ReflectHelperTest {
    @Test
    public void aFieldOrMethodItOpensCanBeUsed() throws Exception {
        ReflectHelperTarget target = new ReflectHelperChild();
        assertEquals("kept", ReflectHelper.setFieldAccessible(ReflectHelperTarget.class, "secret").get(target));
        assertEquals("kept", ReflectHelper.setMethodAccessible(ReflectHelperTarget.class, "reveal").invoke(target));
        assertEquals("kept", ReflectHelper.setSuperMethodAccessible(ReflectHelperChild.class, "reveal").invoke(target));
    }
}

class ReflectHelperTarget {
    /**
     * The value every assertion expects, through the field or through reveal.
     */
    private String secret = "kept";

    private String reveal() {
        return secret;
    }
}

class ReflectHelperChild extends ReflectHelperTarget {
}
