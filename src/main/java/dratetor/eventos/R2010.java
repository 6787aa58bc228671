/*
 * Builds one service-taker event as an XML string, produced entirely by toString(). The chain is
 * toString → evtServTom → ideEvento, ideContri, infoServTom → idePrestServ → nfs, infoProcRetPr,
 * infoProcRedAd, and each step returns its own fragment for the caller to append. All data comes
 * from package-private fields and three lists of inner-class records, filled through setters
 * before rendering. Rendering writes back to one field: if id is null, the first toString() call
 * stores a generated id and later calls reuse it. nrInsc needs at least 8 characters, and every
 * BigDecimal tested against zero must be non-null, or rendering throws.
 */
package dratetor.eventos;

import componente.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class R2010 {
    
    
    /**
     * Generation date, time and sequence, appended as they are, with no separators, at the end of
     * the generated id; they matter only while id is null.
     */
    String dataGeracao, horaGeracao, sequencia;
    
    String cabecalho;
    
    /**
     * When null, evtServTom builds an id and assigns it here, so the value fixed on the first
     * render survives later changes to nrInsc or the generation fields.
     */
    String id;
    int indRetif;
    /**
     * Optional: ideEvento writes the nrRecibo element only when this is non-null.
     */
    String nrRecibo;
    String perApur;
    int tpAmb;
    int procEmi;
    String verProc;
    int tpInsc;
    /**
     * Read through substring(0, 8) in both ideContri and the generated id, so a value shorter than
     * 8 characters throws StringIndexOutOfBoundsException and null throws NullPointerException.
     * Example: "12345678000199" is written as "12345678".
     */
    String nrInsc;
    int tpInscEstab;
    String nrInscEstab;
    int indObra;
    String cnpjPrestador;
    /**
     * The totals are printed with BigDecimal.toString, so a scale such as 10.50 keeps its trailing
     * zero. RetAdic, NRetPrinc and NRetAdic are tested with doubleValue() > 0, so they must be
     * non-null even when they are zero.
     */
    BigDecimal vlrTotalBruto;
    BigDecimal vlrTotalBaseRet;
    BigDecimal vlrTotalRetPrinc;
    BigDecimal vlrTotalRetAdic;
    BigDecimal vlrTotalNRetPrinc;
    BigDecimal vlrTotalNRetAdic;
    int indCPRB;
    
    /**
     * Each element becomes one nfs block, in list order; an empty list writes no nfs element.
     */
    List<nf> nfs = new ArrayList<>();
    
    /**
     * Rendered only when vlrTotalNRetPrinc is greater than zero; otherwise entries here are
     * ignored.
     */
    List<ProcPrinc> infoProcRetPr = new ArrayList<>();
    
    /**
     * Rendered only when vlrTotalNRetAdic is greater than zero; otherwise entries here are
     * ignored.
     */
    List<ProcAdic> infoProcRetAd = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/evtTomadorServicos/v1_05_01\">");
        sb.append(evtServTom());
        sb.append("</Dratetor>");
        return sb.toString();
    }

    /**
     * The id expression is evaluated only when id is null, because the conditional operator skips
     * the unused branch. So nrInsc.substring is not reached there once an id is set, but ideContri
     * still calls it.
     */
    private String evtServTom() {
        StringBuilder s = new StringBuilder();
        // sem Id informado, monta a partir da inscrição, data, hora e sequência de geração
        id = id == null ? "ID" + tpInsc + Util.Texto.strZeroDireita(nrInsc.substring(0, 8), 14) + dataGeracao + horaGeracao + sequencia : id;
        // The same id goes into both the attribute and the Id element, so the two always match.
        s.append("<evtServTom id=\"" + id + "\">");
        s.append("<Id>" + id + "</Id>");
        s.append(ideEvento());
        s.append(ideContri());
        s.append(infoServTom());
        s.append("</evtServTom>");
        return s.toString();
    }

    /**
     * Children are written in a fixed order, and only nrRecibo is optional. The int fields print
     * their default 0 when never set.
     */
    private String ideEvento() {
        StringBuilder s = new StringBuilder();
        s.append("<ideEvento>");
        s.append("<indRetif>" + indRetif + "</indRetif>");
        if(nrRecibo != null){
            s.append("<nrRecibo>"+nrRecibo+"</nrRecibo>");
        }
        s.append("<perApur>"+perApur+"</perApur>");
        s.append("<tpAmb>"+tpAmb+"</tpAmb>");
        s.append("<procEmi>"+procEmi+"</procEmi>");
        s.append("<verProc>"+verProc+"</verProc>");
        s.append("</ideEvento>");
        return s.toString();
    }

    private String ideContri() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ideContri>");
        sb.append("<tpInsc>" + tpInsc + "</tpInsc>");
        // apenas os 8 primeiros dígitos da inscrição
        sb.append("<nrInsc>" + nrInsc.substring(0, 8) + "</nrInsc>");
        sb.append("</ideContri>");
        return sb.toString();
    }
    
    private String infoServTom(){
        StringBuilder s = new StringBuilder();
        s.append("<infoServTom>");
        s.append("<ideEstabObra>");
        s.append("<tpInscEstab>"+tpInscEstab+"</tpInscEstab>");
        s.append("<nrInscEstab>"+nrInscEstab+"</nrInscEstab>");
        s.append("<indObra>"+indObra+"</indObra>");
        s.append(idePrestServ());
        s.append("</ideEstabObra>");
        s.append("</infoServTom>");
        return s.toString();
    }

    /**
     * Each optional total is written only when doubleValue() > 0, so zero and negative values are
     * omitted alike. Example: vlrTotalNRetPrinc = 0.00 omits both its own element and every
     * infoProcRetPr block, even if infoProcRetPr has entries. vlrTotalRetAdic has no matching
     * list, so it controls only its own element.
     */
    private String idePrestServ() {
        StringBuilder s = new StringBuilder();
        s.append("<idePrestServ>");
        s.append("<cnpjPrestador>"+cnpjPrestador+"</cnpjPrestador>");
        s.append("<vlrTotalBruto>"+vlrTotalBruto+"</vlrTotalBruto>");
        s.append("<vlrTotalBaseRet>"+vlrTotalBaseRet+"</vlrTotalBaseRet>");
        s.append("<vlrTotalRetPrinc>"+vlrTotalRetPrinc+"</vlrTotalRetPrinc>");
        if(vlrTotalRetAdic.doubleValue() > 0){
            s.append("<vlrTotalRetAdic>"+vlrTotalRetAdic+"</vlrTotalRetAdic>");
        }
        if(vlrTotalNRetPrinc.doubleValue()> 0){
            s.append("<vlrTotalNRetPrinc>"+vlrTotalNRetPrinc+"</vlrTotalNRetPrinc>");
        }
        if(vlrTotalNRetAdic.doubleValue()> 0){
            s.append("<vlrTotalNRetAdic>"+vlrTotalNRetAdic+"</vlrTotalNRetAdic>");
        }
        s.append("<indCPRB>"+indCPRB+"</indCPRB>");
        // Invoice blocks are written unconditionally, after indCPRB and before any process blocks.
        s.append(nfs());
        // The same tests as the totals above decide whether the process lists are written, so a
        // total and its process list always appear together.
        if(vlrTotalNRetPrinc.doubleValue()> 0){
            s.append(infoProcRetPr());
        }
        if(vlrTotalNRetAdic.doubleValue()> 0){
            s.append(infoProcRedAd());
        }
        s.append("</idePrestServ>");
        return s.toString();
    }

    /**
     * For each invoice, serie through vlrRetencao are always written. The seven values after them
     * appear only when greater than zero, so each of those seven must be non-null or doubleValue()
     * throws. The fields are read directly, because the outer class can reach the inner class's
     * private fields.
     */
    private String nfs() {
        StringBuilder s = new StringBuilder();
        for(nf n: nfs){
            s.append("<nfs>");
            s.append("<serie>"+n.serie+"</serie>");
            s.append("<numDocto>"+n.numDocto+"</numDocto>");
            s.append("<dtEmissaoNF>"+n.dtEmissaoNF+"</dtEmissaoNF>");
            s.append("<vlrBruto>"+n.vlrBruto+"</vlrBruto>");
            s.append("<infoTpServ>");
            s.append("<tpServico>"+n.tpServico+"</tpServico>");
            s.append("<vlrBaseRet>"+n.vlrBaseRet+"</vlrBaseRet>");
            s.append("<vlrRetencao>"+n.vlrRetencao+"</vlrRetencao>");
            if(n.vlrRetSub.doubleValue()>0){
                s.append("<vlrRetSub>"+n.vlrRetSub+"</vlrRetSub>");
            }
            if(n.vlrNRetPrinc.doubleValue()>0){
                s.append("<vlrNRetPrinc>"+n.vlrNRetPrinc+"</vlrNRetPrinc>");
            }
            if(n.vlrServicos15.doubleValue()>0){
                s.append("<vlrServicos15>"+n.vlrServicos15+"</vlrServicos15>");
            }
            if(n.vlrServicos20.doubleValue()>0){
                s.append("<vlrServicos20>"+n.vlrServicos20+"</vlrServicos20>");
            }
            if(n.vlrServicos25.doubleValue()>0){
                s.append("<vlrServicos25>"+n.vlrServicos25+"</vlrServicos25>");
            }
            if(n.vlrAdicional.doubleValue()>0){
                s.append("<vlrAdicional>"+n.vlrAdicional+"</vlrAdicional>");
            }
            if(n.vlrNRetAdic.doubleValue()>0){
                s.append("<vlrNRetAdic>"+n.vlrNRetAdic+"</vlrNRetAdic>");
            }
            s.append("</infoTpServ>");
            s.append("</nfs>");
        }
        return s.toString();
    }

    /**
     * codSuspPrinc is written only when positive. An unset int defaults to 0, so a process whose
     * suspension code was never set has no codSuspPrinc element.
     */
    private String infoProcRetPr() {
        StringBuilder s = new StringBuilder();
        for(ProcPrinc p: infoProcRetPr){
            s.append("<infoProcRetPr>");
            s.append("<tpProcRetPrinc>"+p.tpProcRetPrinc+"</tpProcRetPrinc>");
            s.append("<nrProcRetPrinc>"+p.nrProcRetPrinc+"</nrProcRetPrinc>");
            if(p.codSuspPrinc>0){
                s.append("<codSuspPrinc>"+p.codSuspPrinc+"</codSuspPrinc>");
            }
            s.append("<valorPrinc>"+p.valorPrinc+"</valorPrinc>");
            s.append("</infoProcRetPr>");
        }
        return s.toString();
    }

    /**
     * Mirrors infoProcRetPr for the additional-retention list: codSuspAdic is omitted when it is 0
     * or negative.
     */
    private String infoProcRedAd() {
         StringBuilder s = new StringBuilder();
        for(ProcAdic p: infoProcRetAd){
            s.append("<infoProcRetAd>");
            s.append("<tpProcRetAdic>"+p.tpProcRetAdic+"</tpProcRetAdic>");
            s.append("<nrProcRetAdic>"+p.nrProcRetAdic+"</nrProcRetAdic>");
            if(p.codSuspAdic>0){
                s.append("<codSuspAdic>"+p.codSuspAdic+"</codSuspAdic>");
            }
            s.append("<valorAdic>"+p.valorAdic+"</valorAdic>");
            s.append("</infoProcRetAd>");            
        }
        return s.toString();
    }
     
    /**
     * A non-static inner class, so instances need an enclosing R2010, for example r.new nf(),
     * before they are added to getNfs().
     */
    public class nf {
        private String serie;
        private String numDocto;
        private String dtEmissaoNF;
        private BigDecimal vlrBruto;
        private int tpServico;
        private BigDecimal vlrBaseRet;
        private BigDecimal vlrRetencao;
        private BigDecimal vlrRetSub;
        private BigDecimal vlrNRetPrinc;
        private BigDecimal vlrServicos15;
        private BigDecimal vlrServicos20;
        private BigDecimal vlrServicos25;
        private BigDecimal vlrAdicional;
        private BigDecimal vlrNRetAdic;
        
        

        public String getSerie() {
            return serie;
        }

        /**
         * Because of this replacement, a serie set through the setter is never null. If the setter
         * is never called, the field stays null and prints as "null".
         */
        public void setSerie(String serie) {
            // série vazia ou ausente é gravada como "0"
            if(serie == null || serie.isEmpty()){
                serie = "0";
            }
            this.serie = serie;
        }

        public String getNumDocto() {
            return numDocto;
        }

        public void setNumDocto(String numDocto) {
            this.numDocto = numDocto;
        }

        public String getDtEmissaoNF() {
            return dtEmissaoNF;
        }

        public void setDtEmissaoNF(String dtEmissaoNF) {
            this.dtEmissaoNF = dtEmissaoNF;
        }

        public BigDecimal getVlrBruto() {
            return vlrBruto;
        }

        public void setVlrBruto(BigDecimal vlrBruto) {
            this.vlrBruto = vlrBruto;
        }

        public BigDecimal getVlrRetencao() {
            return vlrRetencao;
        }

        public void setVlrRetencao(BigDecimal vlrRetencao) {
            this.vlrRetencao = vlrRetencao;
        }

        public int getTpServico() {
            return tpServico;
        }

        public void setTpServico(int tpServico) {
            this.tpServico = tpServico;
        }

        public BigDecimal getVlrBaseRet() {
            return vlrBaseRet;
        }

        public void setVlrBaseRet(BigDecimal vlrBaseRet) {
            this.vlrBaseRet = vlrBaseRet;
        }

        public BigDecimal getVlrRetSub() {
            return vlrRetSub;
        }

        public void setVlrRetSub(BigDecimal vlrRetSub) {
            this.vlrRetSub = vlrRetSub;
        }

        public BigDecimal getVlrNRetPrinc() {
            return vlrNRetPrinc;
        }

        public void setVlrNRetPrinc(BigDecimal vlrNRetPrinc) {
            this.vlrNRetPrinc = vlrNRetPrinc;
        }

        public BigDecimal getVlrServicos15() {
            return vlrServicos15;
        }

        public void setVlrServicos15(BigDecimal vlrServicos15) {
            this.vlrServicos15 = vlrServicos15;
        }

        public BigDecimal getVlrServicos20() {
            return vlrServicos20;
        }

        public void setVlrServicos20(BigDecimal vlrServicos20) {
            this.vlrServicos20 = vlrServicos20;
        }

        public BigDecimal getVlrServicos25() {
            return vlrServicos25;
        }

        public void setVlrServicos25(BigDecimal vlrServicos25) {
            this.vlrServicos25 = vlrServicos25;
        }

        public BigDecimal getVlrAdicional() {
            return vlrAdicional;
        }

        public void setVlrAdicional(BigDecimal vlrAdicional) {
            this.vlrAdicional = vlrAdicional;
        }

        public BigDecimal getVlrNRetAdic() {
            return vlrNRetAdic;
        }

        public void setVlrNRetAdic(BigDecimal vlrNRetAdic) {
            this.vlrNRetAdic = vlrNRetAdic;
        }
                
    }
    
    /**
     * A non-static inner class, so instances are created through an enclosing R2010 (r.new
     * ProcPrinc()) and listed in infoProcRetPr.
     */
    public class ProcPrinc{
        private int tpProcRetPrinc;
        private String nrProcRetPrinc;
        private int codSuspPrinc;
        private BigDecimal valorPrinc;

        public int getTpProcRetPrinc() {
            return tpProcRetPrinc;
        }

        public void setTpProcRetPrinc(int tpProcRetPrinc) {
            this.tpProcRetPrinc = tpProcRetPrinc;
        }

        public String getNrProcRetPrinc() {
            return nrProcRetPrinc;
        }

        public void setNrProcRetPrinc(String nrProcRetPrinc) {
            this.nrProcRetPrinc = nrProcRetPrinc;
        }

        public int getCodSuspPrinc() {
            return codSuspPrinc;
        }

        public void setCodSuspPrinc(int codSuspPrinc) {
            this.codSuspPrinc = codSuspPrinc;
        }

        public BigDecimal getValorPrinc() {
            return valorPrinc;
        }

        public void setValorPrinc(BigDecimal valorPrinc) {
            this.valorPrinc = valorPrinc;
        }       
        
    }
    
    /**
     * A non-static inner class, so instances are created through an enclosing R2010 (r.new
     * ProcAdic()) and listed in infoProcRetAd.
     */
    public class ProcAdic{
        private int tpProcRetAdic;
        private String nrProcRetAdic;
        private int codSuspAdic;
        private BigDecimal valorAdic;

        public int getTpProcRetAdic() {
            return tpProcRetAdic;
        }

        public void setTpProcRetAdic(int tpProcRetAdic) {
            this.tpProcRetAdic = tpProcRetAdic;
        }

        public String getNrProcRetAdic() {
            return nrProcRetAdic;
        }

        public void setNrProcRetAdic(String nrProcRetAdic) {
            this.nrProcRetAdic = nrProcRetAdic;
        }

        public int getCodSuspAdic() {
            return codSuspAdic;
        }

        public void setCodSuspAdic(int codSuspAdic) {
            this.codSuspAdic = codSuspAdic;
        }

        public BigDecimal getValorAdic() {
            return valorAdic;
        }

        public void setValorAdic(BigDecimal valorAdic) {
            this.valorAdic = valorAdic;
        }
        
    }    
    
    //Getters and Setters
    
    public String getId() {
        return id;
    }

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

    public int getIndRetif() {
        return indRetif;
    }

    public void setIndRetif(int indRetif) {
        this.indRetif = indRetif;
    }

    public String getNrRecibo() {
        return nrRecibo;
    }

    public void setNrRecibo(String nrRecibo) {
        this.nrRecibo = nrRecibo;
    }

    public String getPerApur() {
        return perApur;
    }

    public void setPerApur(String perApur) {
        this.perApur = perApur;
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

    public void setNrInsc(String nrInsc) {
        this.nrInsc = nrInsc;
    }

    public int getTpInscEstab() {
        return tpInscEstab;
    }

    public void setTpInscEstab(int tpInscEstab) {
        this.tpInscEstab = tpInscEstab;
    }

    public String getNrInscEstab() {
        return nrInscEstab;
    }

    public void setNrInscEstab(String nrInscEstab) {
        this.nrInscEstab = nrInscEstab;
    }

    public int getIndObra() {
        return indObra;
    }

    public void setIndObra(int indObra) {
        this.indObra = indObra;
    }

    public String getCnpjPrestador() {
        return cnpjPrestador;
    }

    public void setCnpjPrestador(String cnpjPrestador) {
        this.cnpjPrestador = cnpjPrestador;
    }

    public BigDecimal getVlrTotalBruto() {
        return vlrTotalBruto;
    }

    public void setVlrTotalBruto(BigDecimal vlrTotalBruto) {
        this.vlrTotalBruto = vlrTotalBruto;
    }

    public BigDecimal getVlrTotalBaseRet() {
        return vlrTotalBaseRet;
    }

    public void setVlrTotalBaseRet(BigDecimal vlrTotalBaseRet) {
        this.vlrTotalBaseRet = vlrTotalBaseRet;
    }

    public BigDecimal getVlrTotalRetPrinc() {
        return vlrTotalRetPrinc;
    }

    public void setVlrTotalRetPrinc(BigDecimal vlrTotalRetPrinc) {
        this.vlrTotalRetPrinc = vlrTotalRetPrinc;
    }

    public BigDecimal getVlrTotalRetAdic() {
        return vlrTotalRetAdic;
    }

    public void setVlrTotalRetAdic(BigDecimal vlrTotalRetAdic) {
        this.vlrTotalRetAdic = vlrTotalRetAdic;
    }

    public BigDecimal getVlrTotalNRetPrinc() {
        return vlrTotalNRetPrinc;
    }

    public void setVlrTotalNRetPrinc(BigDecimal vlrTotalNRetPrinc) {
        this.vlrTotalNRetPrinc = vlrTotalNRetPrinc;
    }

    public BigDecimal getVlrTotalNRetAdic() {
        return vlrTotalNRetAdic;
    }

    public void setVlrTotalNRetAdic(BigDecimal vlrTotalNRetAdic) {
        this.vlrTotalNRetAdic = vlrTotalNRetAdic;
    }

    public int getIndCPRB() {
        return indCPRB;
    }

    public void setIndCPRB(int indCPRB) {
        this.indCPRB = indCPRB;
    }

    /**
     * Returns the live list, so callers can add invoices to it directly and the next toString()
     * will include them.
     */
    public List<nf> getNfs() {
        return nfs;
    }

    /**
     * Stores the given list by reference, so later changes to that list show up in rendering.
     * Passing null makes the nfs() loop throw NullPointerException.
     */
    public void setNfs(List<nf> nfs) {
        this.nfs = nfs;
    }

    public List<ProcPrinc> getInfoProcRetPr() {
        return infoProcRetPr;
    }

    public void setInfoProcRetPr(List<ProcPrinc> infoProcRetPr) {
        this.infoProcRetPr = infoProcRetPr;
    }

    public List<ProcAdic> getInfoProcRetAd() {
        return infoProcRetAd;
    }

    public void setInfoProcRetAd(List<ProcAdic> infoProcRetAd) {
        this.infoProcRetAd = infoProcRetAd;
    }
    
    
    
}
