/*
 * Option dialog for one SIOPS table, with the title given by the caller.
 */
package relatorio.siops;

import componente.Acesso;

import relatorio.DlgOpcoesRelatorio;

/** A SIOPS table (its number follows the "-" of the title), up to the bimester. */
public class DlgTabelaSIOPS extends DlgOpcoesRelatorio {

    public DlgTabelaSIOPS(Acesso acesso, String titulo) {
        super(acesso, titulo);
        bimestre(false);
        montar();
    }

    protected void ok(boolean visualizar) {
        int bim2 = getBim();
        // The table type is the trimmed text after the last hyphen, so "SIOPS - 3.1" gives "3.1";
        // a title with no hyphen passes the whole title.
        String tipo = titulo.substring(titulo.lastIndexOf('-') + 1).trim();
        new RptTabelaSIOPS_19(acesso, visualizar, titulo.toUpperCase(), bim2 - 1, bim2, this, tipo).exibirRelatorio();
        fechar();
    }
}
