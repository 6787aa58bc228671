// Replacement written for this program: the shared administration register of budget reservations (CONTABIL_RESERVA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Reservations of budget (dotação) of one organ and exercise, for a purchase process. */
public class ReservaDotacao_FaseIV extends CadastroTabela {

    public ReservaDotacao_FaseIV(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String login,
            String rodape, boolean somenteConsulta, byte mes) {
        super(acesso, callback, "Reserva de dotação", "CONTABIL_RESERVA", "ID_RESERVA", "ID_ORGAO", "ID_EXERCICIO");
        campo("ID_RESERVA", "Número", Types.INTEGER, 70).soGrid();
        campo("DATA", "Data", Types.DATE, 90).obrigatorio();
        campo("ID_FICHA", "Ficha", Types.INTEGER, 350).obrigatorio()
                .lista("SELECT F.ID_FICHA, (SELECT D.ID_DESPESA || ' ' || D.NOME FROM CONTABIL_DESPESA D WHERE D.ID_REGDESPESA = F.ID_REGDESPESA) "
                        + "FROM CONTABIL_FICHA_DESPESA F WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_FICHA", id_orgao, id_exercicio);
        campo("ID_PROCESSO", "Processo", Types.VARCHAR, 100);
        campo("OUTROS", "Outras finalidades", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim");
        campo("VALOR", "Valor", Types.DOUBLE, 120).obrigatorio();
        campo("DT_ADJUDICA", "Adjudicação", Types.DATE, 90).soForm();
        campo("VL_ADJUDICA", "Valor adjudicado", Types.DOUBLE, 120).soForm();
        campo("DT_CANCELAMENTO", "Cancelamento", Types.DATE, 90).soForm();
        campo("ATIVO", "Ativa", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        gerar("ID_RESERVA");
        ordem("ID_RESERVA");
        preencherGrid();
    }
}
