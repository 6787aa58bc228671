/*
 * Form of a cash account with a single name field. The key is ID_CONTA plus ID_ORGAO, ID_CONTA is
 * numbered within the current órgão, and CAIXA, ATIVO and the órgão are written with every save.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import java.awt.BorderLayout;

/**
 * Form of a cash account (CONTABIL_CONTA with CAIXA 'S') of the órgão, opened by ContaCaixa. An
 * account already saved shows below its links to the chart of accounts (ContaPlano).
 */
public class ContaCaixaCad extends CadastroSimples {

    public ContaCaixaCad(ContaCaixa contaCaixa, Callback callback, Acesso acesso, String[] chave) {
        super(acesso, "Conta Caixa", "CONTABIL_CONTA", new String[]{"ID_CONTA", "ID_ORGAO"}, chave, new String[][]{{"Discriminação", "NOME"}},
                "ID_CONTA", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id),
                new CampoValor("S", "CAIXA"), new CampoValor("S", "ATIVO"), new CampoValor(Global.Orgao.id, "ID_ORGAO"));
        // Only a saved account has an ID_CONTA to link. Here pnlCorpo moves to the top of a new
        // panel, and the ContaPlano grid for that account fills the space beneath it.
        if (chave != null) {
            ContaPlano cp = new ContaPlano(acesso, null);
            remove(pnlCorpo);
            javax.swing.JPanel pnl = new javax.swing.JPanel(new BorderLayout());
            pnl.add(pnlCorpo, BorderLayout.NORTH);
            pnl.add(cp, BorderLayout.CENTER);
            add(pnl, BorderLayout.CENTER);
            cp.setId_conta(Integer.valueOf(chave[0]));
        }
    }
}
