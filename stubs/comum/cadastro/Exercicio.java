// Replacement written for this program: the shared administration register of the exercises (EXERCICIO) and their signatures.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** The exercises and the names and offices that sign the reports of each. */
public class Exercicio extends CadastroTabela {

    public Exercicio(Acesso acesso, int id_exercicio, String id_orgao, Callback callback) {
        super(acesso, callback, "Abertura de Exercício", "EXERCICIO", "ID_EXERCICIO");
        campo("ID_EXERCICIO", "Exercício", Types.INTEGER, 80).mascara("####").obrigatorio();
        campo("ID_PORTARIA", "Portaria", Types.VARCHAR, 300).lista("SELECT ID_PORTARIA, NOME FROM CONTABIL_PORTARIA ORDER BY ID_PORTARIA");
        String[][] assina = {{"ASSINATURA1", "CARGO_ASSINA1"}, {"ASSINATURA2", "CARGO_ASSINA2"}, {"ASSINATURA3", "CARGO_ASSINA3"},
            {"CONTADOR", "CARGO_CONTADOR"}, {"CONTROLE", "CARGO_CONTROLE"}, {"TESOUREIRO", "CARGO_TESOUREIRO"},
            {"AUT_DESPESA", "CARGO_DESPESA"}, {"AUT_PAGTO", "CARGO_PAGTO"}};
        String[] nomes = {"1ª assinatura", "2ª assinatura", "3ª assinatura", "Contador", "Controle interno", "Tesoureiro",
            "Ordenador da despesa", "Autoriza pagamento"};
        for (int i = 0; i < assina.length; i++) {
            Campo c = campo(assina[i][0], nomes[i], Types.VARCHAR, 300);
            Campo d = campo(assina[i][1], "Cargo", Types.VARCHAR, 300);
            if (i > 2) {
                c.soForm();
                d.soForm();
            }
        }
        ordem("ID_EXERCICIO DESC");
        preencherGrid();
    }
}
