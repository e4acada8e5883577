package com.nortatra.Model;

import com.nortatra.Models.Club;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Holds the club specific data which is needed for analysis<br/>
 * <li/>ClubType specific: ClubType.isShortSwing
 * <li/>Club specific: clubFullName, L, lie, loft
 */
public class SwingConfig
{
    public SwingConfig(){}
    /**
     * Assigns club specific data
     */
    public void setClubInfo(TrainerConfig trainerConfig, Club clubByFullName, UUID edited, boolean isShortSwing, double l) {
        Rax = trainerConfig.Rax;
        Raz = trainerConfig.Raz;
        G = trainerConfig.G;

        Clen = l;
        Clie = clubByFullName.lie();
        Cloft = clubByFullName.loft();
        clubName = clubByFullName.fullName();
        this.isShortSwing = isShortSwing;

        setFlexInfo(clubByFullName);

        clubTypeId = clubByFullName.clubType().id();
    }

    /**
     * Updates flex info
     */
    private void setFlexInfo(Club clubByFullName) {
        UseFlex = clubByFullName.clubFlex() != null;
        if (UseFlex)
        {
            T_flex = clubByFullName.tFlex();
            kf = clubByFullName.kF();
            m_head = clubByFullName.headMass();
            Ycg = clubByFullName.centerOfGravityY();
            C = clubByFullName.cFlex();
        }
    }

    /**
     * Assigns a set of parameters needed for swing analysis
     * @return false if the array does not hold exactly 9 values
     */
    public boolean setAKG(double[] d)
    {
        if (d.length == 9)
        {
            Ax = d[0]; Ay = d[1]; Az = d[2];
            Gx = d[3]; Gy = d[4]; Gz = d[5];
            Kx = d[6]; Ky = d[7]; Kz = d[8];
            return true;
        }

        return false;
    }

    /**
     * Returns a new array in the same order that setAKG takes, so the result can be passed
     * straight back to setAKG.
     */
    public double[] getAKG()
    {
        return new double[]{Ax, Ay, Az, Gx, Gy, Gz, Kx, Ky, Kz};
    }

    public double Rax = 0.0;
    public double Raz = 0.0;      //Robot arm x and z coordinates
    public double Clen = 0.0;     //Club length
    public double Clie = 0.0;     //Club lie
    public double Cloft = 0.0;    //Club loft

    public double Ax = 0.0;
    public double Ay = 0.0;
    public double Az = 0.0;
    public double Gx = 0.0;
    public double Gy = 0.0;
    public double Gz = 0.0;
    public double Kx = 0.0;
    public double Ky = 0.0;
    public double Kz = 0.0;

    public double G = 0.0;
    public String clubName;
    public boolean isShortSwing;

    // для учета гибкости
    public boolean UseFlex;

    public double T_flex = 0.0;
    public double kf = 0.0;  //[H_m]   Жесткость клюшки
    public double m_head = 0.0; //[kgr]    Масса головы
    public double Ycg = 0.0;    //[m]  от скругления головы до центра тяжести
    public double C = 0.0;    //T_flex = sqrt(2 * m_head * Ycg * Ycg / (kf + C));    //(5.10)
    public int clubTypeId;


    /**
     * The stream order here is A, K, G scalar, then G vector, which differs from the getAKG order;
     * Load must read fields in exactly this sequence or every value after Az shifts.
     */
    public void Save(DataOutputStream dataout) throws IOException
    {
        dataout.writeDouble(Rax);
        dataout.writeDouble(Raz);
        dataout.writeDouble(Clen);
        dataout.writeDouble(Clie);
        dataout.writeDouble(Cloft);

        dataout.writeDouble(Ax);
        dataout.writeDouble(Ay);
        dataout.writeDouble(Az);
        dataout.writeDouble(Kx);
        dataout.writeDouble(Ky);
        dataout.writeDouble(Kz);
        dataout.writeDouble(G);
        dataout.writeDouble(Gx);
        dataout.writeDouble(Gy);
        dataout.writeDouble(Gz);

        // writeUTF throws on a null clubName, so setClubInfo or Load must have run before saving.
        dataout.writeUTF(clubName);
        // An empty string keeps the record layout stable, so Load still has a second string to
        // consume.
        dataout.writeUTF(""); // clubSpec - !!! info will be lost
    }

    /**
     * Only geometry, A/K/G and the club name come from the stream; short-swing flag, flex data and
     * club type id are taken from foundClub, which must not be null.
     */
    public static SwingConfig Load(DataInputStream datain, Club foundClub) throws IOException
    {
        SwingConfig swingConfig = new SwingConfig();
        swingConfig.Rax = datain.readDouble();
        swingConfig.Raz = datain.readDouble();
        swingConfig.Clen = datain.readDouble();
        swingConfig.Clie = datain.readDouble();
        swingConfig.Cloft = datain.readDouble();

        swingConfig.Ax = datain.readDouble();
        swingConfig.Ay = datain.readDouble();
        swingConfig.Az = datain.readDouble();
        swingConfig.Kx = datain.readDouble();
        swingConfig.Ky = datain.readDouble();
        swingConfig.Kz = datain.readDouble();
        swingConfig.G = datain.readDouble();
        swingConfig.Gx = datain.readDouble();
        swingConfig.Gy = datain.readDouble();
        swingConfig.Gz = datain.readDouble();

        swingConfig.clubName = datain.readUTF();
        // The second string is read and discarded to keep the stream position aligned with Save.
        datain.readUTF(); // clubSpec - !!! info will be lost


        swingConfig.isShortSwing = foundClub.clubType().isShortSwing();
        swingConfig.setFlexInfo(foundClub);

        swingConfig.clubTypeId = foundClub.clubType().id();

        return swingConfig;
    }
}
