/*
 * Created without an Acesso; the caller shows the dialog and then reads getTipo, which ok sets
 * from the combo before closing.
 */
package contabil;

import javax.swing.JComboBox;

/**
 * Asks which report of an exported MSC file to print: the accounting accounts ("contabil") or the
 * current accounts ("corrente"). getTipo is null when the dialog is closed without a choice.
 */
public class DlgImprimirArquivosExportados extends DlgRelatorioBase {

    private final JComboBox cbTipo;
    /**
     * Stays null until ok runs.
     */
    private String tipo;

    public DlgImprimirArquivosExportados() {
        super(null, null, "IMPRIMIR ARQUIVO EXPORTADO");
        cbTipo = adicionar("Relatório:", comboOpcoes("CONTAS CONTÁBEIS", "CONTAS CORRENTES"));
        montar();
        labSubTitulo.setText("Selecione o relatório do arquivo");
        setAcao("Confirmar");
    }

    @Override
    protected void ok(boolean visualizar) {
        // Index 0 gives "contabil" and any other index gives "corrente".
        tipo = cbTipo.getSelectedIndex() == 0 ? "contabil" : "corrente";
        dispose();
    }

    public String getTipo() {
        return tipo;
    }
}
