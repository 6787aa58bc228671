// Replacement written for this program: the shared administration register of contract terms.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Terms a contract can run for (CONTABIL_CONTRATO_PRAZO of one organ). */
public class ContratoPrazo extends CadastroTabela {

    public ContratoPrazo(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, callback, "Prazo de Contrato", "CONTABIL_CONTRATO_PRAZO", "ID_PRAZO", "ID_ORGAO");
        campo("ID_PRAZO", "Código", Types.INTEGER, 80).soGrid();
        campo("DESCRICAO", "Descrição", Types.VARCHAR, 400).obrigatorio();
        campo("INTERVALO", "Intervalo", Types.CHAR, 120).opcoes("D", "Dias", "M", "Meses", "A", "Anos").obrigatorio();
        campo("INTERVALO_QTD", "Quantidade", Types.INTEGER, 100).obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        gerar("ID_PRAZO");
        preencherGrid();
    }
}
