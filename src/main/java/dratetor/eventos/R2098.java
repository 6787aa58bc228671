/*
 * Holds the reopening data in package-private fields, set through setters, and renders it only on
 * toString(). toString wraps evtReabreEvPer, which writes a generated Id, then ideEvento, then
 * ideContri, in that fixed order. Nothing is stored back, so each call reflects the current field
 * values.
 */
package dratetor.eventos;

import componente.Util;

/**
 * Builds the evtReabreEvPer event as an XML string in toString(). Here Dratetor has no namespace and
 * the event has no id attribute.
 */
public class R2098 {
    /**
     * Appended as they are, with no separators, after the padded inscription to form the Id.
     */
    String dataGeracao, horaGeracao, sequencia;
    String cabecalho;
    String id;
    int tpAmb;
    int procEmi;
    String verProc;
    String perApur;
    int tpInsc;
    String nrInsc;

    @Override
    public String toString() {
        StringBuilder sb  = new StringBuilder();
        sb.append("<Dratetor>");
        sb.append(evtReabreEvPer());
        sb.append("</Dratetor>");
        return sb.toString();
    }
    /**
     * Unlike R2010, this always generates the Id and passes the whole nrInsc, not its first 8
     * characters, to strZeroDireita.
     */
    private  String evtReabreEvPer(){
        StringBuilder s = new StringBuilder();
        s.append("<evtReabreEvPer>");
        // Id montado a partir da inscrição, data, hora e sequência de geração
        s.append("<Id>ID" + tpInsc + Util.Texto.strZeroDireita(nrInsc, 14) +dataGeracao+horaGeracao+sequencia+"</Id>" );
        s.append(ideEvento());
        s.append(ideContri());
        s.append("</evtReabreEvPer>");        
        return s.toString();
    }

    /**
     * Only period, environment, emitter and version are written; no retification fields exist
     * here.
     */
    private String ideEvento() {
       StringBuilder s = new StringBuilder();
       s.append("<ideEvento>");
       s.append("<perApur>"+perApur+"</perApur>");
       s.append("<tpAmb>"+tpAmb+"</tpAmb>");
       s.append("<procEmi>"+procEmi+"</procEmi>");
       s.append("<verProc>"+verProc+"</verProc>");
       s.append("</ideEvento>");
       return s.toString();        
    }

    /**
     * nrInsc must have at least 8 characters: substring throws StringIndexOutOfBoundsException
     * otherwise, and NullPointerException when nrInsc is null.
     */
    private String ideContri() {
        StringBuilder s = new StringBuilder();
        s.append("<ideContri>");
        s.append("<tpInsc>"+tpInsc+"</tpInsc>");
        // apenas os 8 primeiros dígitos da inscrição
        s.append("<nrInsc>"+nrInsc.substring(0, 8)+"</nrInsc>");
        s.append("</ideContri>");
        return s.toString();
    }
    
    
    //Getters and Setters

    public String getDataGeracao() {
        return dataGeracao;
    }

    public void setDataGeracao(String dataGeracao) {
        this.dataGeracao = dataGeracao;
    }

    public String getHoraGeracao() {
        return horaGeracao;
    }

    public void setHoraGeracao(String horaGeracao) {
        this.horaGeracao = horaGeracao;
    }

    public String getSequencia() {
        return sequencia;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public String getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(String cabecalho) {
        this.cabecalho = cabecalho;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(int tpAmb) {
        this.tpAmb = tpAmb;
    }

    public int getProcEmi() {
        return procEmi;
    }

    public void setProcEmi(int procEmi) {
        this.procEmi = procEmi;
    }

    public String getVerProc() {
        return verProc;
    }

    public void setVerProc(String verProc) {
        this.verProc = verProc;
    }

    public String getPerApur() {
        return perApur;
    }

    public void setPerApur(String perApur) {
        this.perApur = perApur;
    }

    public int getTpInsc() {
        return tpInsc;
    }

    public void setTpInsc(int tpInsc) {
        this.tpInsc = tpInsc;
    }

    public String getNrInsc() {
        return nrInsc;
    }

    public void setNrInsc(String nrInsc) {
        this.nrInsc = nrInsc;
    }


    
    
}
