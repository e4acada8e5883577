/*
 * Session persistence that combines id-based access with UUID-based upload paging.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.SwingbyteSession;

public interface ISwingbyteSessionFactory
        extends IEntityFactory<SwingbyteSession>,
                IUploadEntityFactory<SwingbyteSession> {

}
