/*
 * Empty serializable marker object; instances carry no data beyond their type.
 */
package com.obvazo.mainlib.event;

import java.io.Serializable;

public class GetAliTokenEvent implements Serializable {
    public GetAliTokenEvent() {
    }
}
