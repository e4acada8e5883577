/*
 * Unit persistence that combines id-based access with UUID-based upload paging.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.SwingbyteUnit;

public interface ISwingbyteUnitFactory
        extends
            IEntityFactory<SwingbyteUnit>,
            IUploadEntityFactory<SwingbyteUnit>
{

}
