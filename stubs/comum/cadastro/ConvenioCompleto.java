// Replacement written for this program: the shared administration register of agreements with all their details.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.util.Date;

/** The agreement register with every detail of CONTABIL_CONVENIO in the form. */
public class ConvenioCompleto extends Convenio {

    public ConvenioCompleto(Acesso acesso, String id_orgao, Callback callback, int id_exercicio, String usuario, String rodape,
            String login, int competencia, String id_unidade, Date data) {
        super(acesso, callback, "Cadastro Completo de Convênios", id_orgao, id_exercicio, true);
        preencherGrid();
    }
}
