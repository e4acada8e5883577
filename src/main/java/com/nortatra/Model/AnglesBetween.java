package com.nortatra.Model;

public class AnglesBetween {
    /**
     * Angles for a single swing; all fields are public and start at zero until filled in by the
     * caller.
     */
    public float loft, realStartLie,  lie;         //Критические значения, потом нужно повернуть в коорд. X
    public float open, impactOpen, impactLoft, attack, clubPath, faceToPath;
    public float startLie, startLoft;   //Начальные значения, которые нужно передать в координату X
    public float startLean, endLean;    //Наклоны от шейпа
    public double startVertDeclination, stopVertDeclination; //Вектор импакта в плоскости Шейпа

    public float px, py, pz;
}
