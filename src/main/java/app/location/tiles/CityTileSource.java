/*
 * Answers tile byte requests for one fixed tile coordinate by passing each read to a reader built
 * for that coordinate.
 */
package app.location.tiles;

import com.huawei.riemann.common.api.location.CityTileCallback;

import app.location.tiledata.CityTileReader;

public class CityTileSource implements CityTileCallback {
    private int tileX;
    private int tileY;
    private CityTileReader tileReader;
    public CityTileSource(int tileX, int tileY){
        this.tileX = tileX;
        this.tileY = tileY;
        tileReader = new CityTileReader(tileX, tileY);
    }
    @Override
    public byte[] get(long l){
        // Rebuilds the reader from the stored coordinates if it has been cleared.
        if(tileReader == null){
            tileReader = new CityTileReader(tileX, tileY);
        }
        return tileReader.read(l);
    }
}
