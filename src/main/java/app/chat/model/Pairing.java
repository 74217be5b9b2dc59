package app.chat.model;

import java.util.Date;

/**
 * A device paired from this app: the paired user's uuid, the Bluetooth address it was paired
 * over, and when. Stored by PairingDao.
 */
public class Pairing {
    public String uuid;

    public String address;

    public Date createdAt;

    public Pairing(String uuid, String address, Date createdAt) {
        this.uuid = uuid;
        this.address = address;
        this.createdAt = createdAt;
    }

    public String getAddress() {return address;}
}
