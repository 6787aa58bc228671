package syriria.contasanuais.conciliacoes.xml;

import componente.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One reconciliation entry. Transient fields hold working state only and are kept out of the
 * serialized form.
 */
public class Conciliacao_ {

    private ContaCorrenteBancaria_ domicilioBancario;
    /**
     * The balances are stored as the text produced by Util.parseDoubleToXML, so they serialize in
     * that form. The getters parse that text back.
     */
    private String saldoBanco;
    private String saldoContabil;
    private transient double saldoExtrato;
    private List<EventoAjuste_> entradas;
    private transient boolean exportar;
    private transient boolean saldoInconsistente;

    public Conciliacao_() {
        domicilioBancario   = new ContaCorrenteBancaria_();
        entradas            = new ArrayList<>();
    }

    /**
     * @return o saldo extrato
     */
    public double getSaldoExtrato() {
        return saldoExtrato;
    }

    public void setSaldoExtrato(double saldoExtrato) {
        this.saldoExtrato = saldoExtrato;
    }

    /**
     * @return the SaldoContabil
     */
    public double getSaldoContabil() {
        // new Double(null) throws NullPointerException, so calling this before setSaldoContabil
        // fails. The same holds for getSaldoBanco before setSaldoBanco.
        return new Double(saldoContabil);
    }

    /**
     * @param SaldoContabil the SaldoContabil to set
     */
    public void setSaldoContabil(double SaldoContabil) {
        this.saldoContabil = Util.parseDoubleToXML(SaldoContabil);
    }

    /**
     * @return the Entradas
     */
    public List<EventoAjuste_> getEntradas() {
        return entradas;
    }

    /**
     * @param Entradas the Entradas to set
     */
    public void setEntradas(List<EventoAjuste_> Entradas) {
        // Stores the given list itself, so later changes the caller makes to it show up here.
        this.entradas = Entradas;
    }

    /**
     * @return the DomicilioBancario
     */
    public ContaCorrenteBancaria_ getDomicilioBancario() {
        return domicilioBancario;
    }

    /**
     * @param DomicilioBancario the DomicilioBancario to set
     */
    public void setDomicilioBancario(ContaCorrenteBancaria_ DomicilioBancario) {
        this.domicilioBancario = DomicilioBancario;
    }

    /**
     * @return the SaldoBanco
     */
    public double getSaldoBanco() {
        return new Double(saldoBanco);
    }

    /**
     * @param SaldoBanco the SaldoBanco to set
     */
    public void setSaldoBanco(double SaldoBanco) {
        this.saldoBanco = Util.parseDoubleToXML(SaldoBanco);
    }

    /**
     * @return the exportar
     */
    public boolean isExportar() {
        return exportar;
    }

    /**
     * @param exportar the exportar to set
     */
    public void setExportar(boolean exportar) {
        this.exportar = exportar;
    }

    public boolean isSaldoInconsistente()
    {
        return saldoInconsistente;
    }

    public void setSaldoInconsistente(boolean saldoInconsistente)
    {
        this.saldoInconsistente = saldoInconsistente;
    }

    
}
