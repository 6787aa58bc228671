/*
 * Builds one XML event document for a process entry as a string from values set through the
 * setters. toString wraps evtTabProcesso, which fixes the id and appends ideEvento, ideContri and
 * infoProcesso. infoProcesso wraps ideProcesso in an element named by tipo. ideProcesso writes the
 * process fields, one infoSusp block per entry of processos, and, when tpProc is 2, dadosProcJud.
 * processos must be non-null before toString runs, since it is iterated.
 */
package dratetor.eventos;

import componente.Util;

import java.util.List;

public class R1070 {
    String dataGeracao;
    String horaGeracao;
    String sequencia;
    String cabecalho;
    //IdeEvento
    String id;
    int tpAmb;
    int procEmi;
    String verProc;
    //IdeContri
    int tpInsc;
    String nrInsc;
    //InfoProcesso
    String tipo;
    String iniValid;
    String fimValid;
    //ideProcesso
    int tpProc;
    String nrProc;
    int indAutoria;
    //infoSuspencao
    List<infoSuspencao> processos;
    //dadosProcJud
    String ufVara;
    String codMunic;
    String idVara;

    /**
     * A non-static inner class, so each instance is created through an R1070 instance. Each entry
     * in processos becomes one infoSusp element.
     */
    public class infoSuspencao {
        private String codSusp;
        private String indSusp;
        /**
         * Written under the element name dtDecisao.
         */
        private String dtDesicao;
        private String indDeposito;

        public String getCodSusp() {
            return codSusp;
        }

        public void setCodSusp(String codSusp) {
            this.codSusp = codSusp;
        }

        public String getIndSusp() {
            return indSusp;
        }

        public void setIndSusp(String indSusp) {
            this.indSusp = indSusp;
        }

        public String getDtDesicao() {
            return dtDesicao;
        }

        public void setDtDesicao(String dtDesicao) {
            this.dtDesicao = dtDesicao;
        }

        public String getIndDeposito() {
            return indDeposito;
        }

        public void setIndDeposito(String indDeposito) {
            this.indDeposito = indDeposito;
        }
    }

    /**
     * Returns the whole document and stores the generated id, so later calls and getId keep
     * returning that id.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/evtTabProcesso/v1_05_01\">");
        sb.append(evtTabProcesso());
        sb.append("</Dratetor>");
        return sb.toString();
    }

    private String evtTabProcesso() {
        StringBuilder sb = new StringBuilder();
        // Same rule as in R1000: an id set beforehand is kept, otherwise it is "ID" + tpInsc +
        // nrInsc through strZeroDireita width 14 + dataGeracao + horaGeracao + sequencia. Here
        // setNrInsc stores the raw value, so ideContri writes nrInsc as given while the id uses
        // the processed form.
        this.id = this.id == null ? "ID" + this.tpInsc + Util.Texto.strZeroDireita(this.nrInsc, 14) + this.dataGeracao + this.horaGeracao + this.sequencia : this.id;
        sb.append("<evtTabProcesso id=\"" + this.id + "\">");
        sb.append(ideEvento());
        sb.append(ideContri());
        sb.append(infoProcesso());
        sb.append("</evtTabProcesso>");
        return sb.toString();
    }

    private String ideEvento() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ideEvento>");
        sb.append("<tpAmb>" + this.tpAmb + "</tpAmb>");
        sb.append("<procEmi>" + this.procEmi + "</procEmi>");
        sb.append("<verProc>" + this.verProc + "</verProc>");
        sb.append("</ideEvento>");
        return sb.toString();
    }

    private String ideContri() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ideContri>");
        sb.append("<tpInsc>" + this.tpInsc + "</tpInsc>");
        sb.append("<nrInsc>" + this.nrInsc + "</nrInsc>");
        sb.append("</ideContri>");
        return sb.toString();
    }

    private String infoProcesso() {
        StringBuilder sb = new StringBuilder();
        // The wrapper element name is whatever string tipo holds, used for both the opening and
        // the closing tag.
        sb.append("<infoProcesso><" + this.tipo + ">");
        sb.append(ideProcesso());
        sb.append("</" + this.tipo + "></infoProcesso>");
        return sb.toString();
    }

    private String ideProcesso() {
        StringBuilder s = new StringBuilder();
        s.append("<ideProcesso>");
        s.append("<tpProc>" + this.tpProc + "</tpProc>");
        s.append("<nrProc>" + this.nrProc + "</nrProc>");
        // iniValid is written inside ideProcesso, after nrProc and before indAutoria. The append
        // order sets the element order.
        s.append("<iniValid>" + this.iniValid + "</iniValid>");
        s.append("<indAutoria>" + this.indAutoria + "</indAutoria>");
        s.append(infoSusp());
        // dadosProcJud is appended only when tpProc is 2, after all infoSusp blocks. ufVara,
        // codMunic and idVara are not read for any other tpProc.
        if (this.tpProc == 2)
            s.append(dadosProcJud());

        s.append("</ideProcesso>");

        return s.toString();
    }

    private String infoSusp() {
        StringBuilder s = new StringBuilder();

        // Entries are written in list order. An empty list writes no infoSusp element at all.
        for (infoSuspencao i : this.processos) {
            s.append("<infoSusp>");
            // codSusp is the only optional child: null omits it. A null indSusp, dtDesicao or
            // indDeposito is written as the text "null".
            if (i.codSusp != null)
                s.append("<codSusp>" + i.codSusp + "</codSusp>");
            s.append("<indSusp>" + i.indSusp + "</indSusp>");
            s.append("<dtDecisao>" + i.dtDesicao + "</dtDecisao>");
            s.append("<indDeposito>" + i.indDeposito + "</indDeposito>");
            s.append("</infoSusp>");
        }
        return s.toString();
    }

    private String dadosProcJud() {
        StringBuilder s = new StringBuilder();
        s.append("<dadosProcJud>");
        s.append("<ufVara>" + this.ufVara + "</ufVara>");
        s.append("<codMunic>" + this.codMunic + "</codMunic>");
        s.append("<idVara>" + this.idVara + "</idVara>");
        s.append("</dadosProcJud>");
        return s.toString();
    }

    //Getters e Setters
    public String getId() {
        return id;
    }

    /**
     * A non-null id set before toString prevents generation. Setting null makes the next toString
     * rebuild the id from the current fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(String cabecalho) {
        this.cabecalho = cabecalho;
    }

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

    public int getTpInsc() {
        return tpInsc;
    }

    public void setTpInsc(int tpInsc) {
        this.tpInsc = tpInsc;
    }

    public String getNrInsc() {
        return nrInsc;
    }

    /**
     * The value is stored unchanged here. strZeroDireita is applied only when the id is generated.
     */
    public void setNrInsc(String nrInsc) {
        this.nrInsc = nrInsc;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getIniValid() {
        return iniValid;
    }

    public void setIniValid(String iniValid) {
        this.iniValid = iniValid;
    }

    public String getFimValid() {
        return fimValid;
    }

    public void setFimValid(String fimValid) {
        this.fimValid = fimValid;
    }

    public int getTpProc() {
        return tpProc;
    }

    public void setTpProc(int tpProc) {
        this.tpProc = tpProc;
    }

    public String getNrProc() {
        return nrProc;
    }

    public void setNrProc(String nrProc) {
        this.nrProc = nrProc;
    }

    public int getIndAutoria() {
        return indAutoria;
    }

    public void setIndAutoria(int indAutoria) {
        this.indAutoria = indAutoria;
    }

    public List<infoSuspencao> getProcessos() {
        return processos;
    }

    /**
     * The list is stored by reference, not copied, so later changes to it appear in the next
     * toString.
     */
    public void setProcessos(List<infoSuspencao> processos) {
        this.processos = processos;
    }

    public String getUfVara() {
        return ufVara;
    }

    public void setUfVara(String ufVara) {
        this.ufVara = ufVara;
    }

    public String getCodMunic() {
        return codMunic;
    }

    public void setCodMunic(String codMunic) {
        this.codMunic = codMunic;
    }

    public String getIdVara() {
        return idVara;
    }

    public void setIdVara(String idVara) {
        this.idVara = idVara;
    }
}
