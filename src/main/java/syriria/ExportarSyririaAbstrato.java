/*
 * Shared state and settings for the exports listed by FrmExportarSyriria. The screen calls the
 * setters on its worker thread and then calls exportar. It reads the suporta methods and
 * isCaminhoPasta to enable or relabel its controls.
 */
package syriria;

import java.sql.Connection;

/**
 * Base of every export to the audit court (balancetes, cadastros, planning and annual files):
 * holds the options FrmExportarSyriria sets (target path, month, report, validation only,
 * transaction, log) and tells the screen which options the export takes.
 */
public abstract class ExportarSyririaAbstrato {

    /** File (or folder, when isCaminhoPasta) the export writes to. */
    public String caminho;
    /**
     * Month chosen on the screen: 1 to 12, or 13 and 14 for the two closing periods offered there.
     */
    public int mes;
    /** Print the conference report after the export. */
    public boolean relatorio;
    /** Only check the data, write no file. */
    public boolean validar;
    /**
     * Connection the export runs in. FrmExportarSyriria opens a new transaction for each run and
     * closes it after exportar returns.
     */
    public Connection transacao;
    /**
     * Destination for progress text and for the messages an export reports.
     */
    public LogInterface log;
    /** Show the conference dialogs while exporting; null once an export has ended. */
    protected Boolean exibir = Boolean.TRUE;

    /**
     * Runs the export using the fields set beforehand; it declares no checked exceptions.
     */
    public abstract void exportar();

    public abstract String getDescricao();

    public abstract boolean suportaValidar();

    public abstract boolean suportaRelatorio();

    public abstract boolean suportaMes();

    /**
     * Off unless a subclass overrides it.
     */
    public boolean suportaExibirDlgContaContabil() {
        return false;
    }

    /** Whether caminho names a folder (the export makes its own file names) rather than a file. */
    public boolean isCaminhoPasta() {
        return false;
    }

    public void setCaminhoExportar(String caminho) {
        this.caminho = caminho;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public void setRelatorio(boolean relatorio) {
        this.relatorio = relatorio;
    }

    public void setValidar(boolean validar) {
        this.validar = validar;
    }

    public void setTransacao(Connection transacao) {
        this.transacao = transacao;
    }

    public void setLogInterface(LogInterface log) {
        this.log = log;
    }

    /**
     * Accepts null, unlike setExibirDlg, which always stores TRUE or FALSE.
     */
    public void setExibir(Boolean exibir) {
        this.exibir = exibir;
    }

    public void setExibirDlg(boolean exibir) {
        this.exibir = exibir;
    }

    /**
     * The text returned here is what the export list in FrmExportarSyriria shows for each item.
     */
    @Override
    public String toString() {
        return getDescricao();
    }
}
