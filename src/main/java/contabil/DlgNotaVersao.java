/*
 * Builds a read-only, wrapping text area from the two version fields of Global followed by one
 * line per VERSAO_BD row. It shows the area in the shared dialog with a single Fechar button that
 * only closes it.
 */
package contabil;

import componente.Util;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Version note: the program version, the minimum database version and the update notes stored in VERSAO_BD. */
public class DlgNotaVersao extends DlgRelatorioBase {

    public DlgNotaVersao(FrmPrincipal1 principal) {
        super(principal, Global.gAcesso, "NOTA DA VERSÃO " + Global.versao);
        StringBuilder texto = new StringBuilder("Versão do sistema: " + Global.versao + "\nVersão mínima: " + Global.versaoMinima + "\n");
        // Without an access object the database is not queried and only the two version lines
        // appear.
        if (acesso != null) {
            for (Object[] l : consultar("SELECT ATUALIZA_SISTEMA FROM VERSAO_BD")) {
                texto.append('\n').append(Util.extrairStr(l[0]));
            }
        }
        JTextArea area = new JTextArea(texto.toString(), 12, 50);
        area.setEditable(false);
        area.setLineWrap(true);
        adicionar(null, new JScrollPane(area));
        montar();
        labSubTitulo.setText("");
        setAcao("Fechar");
    }

    @Override
    protected void ok(boolean visualizar) {
        dispose();
    }
}
