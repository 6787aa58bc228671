// Replacement written for this program: the query of what the users did (USUARIO_ROTINA) in a period.
package comum.consulta;

import componente.Acesso;

import comum.DlgRelatorio;
import comum.Listagem;

import java.awt.Frame;

/** The routines the users ran (USUARIO_ROTINA): when, who, on what, what changed. */
public class DlgConsultaRotinaUsuario extends DlgRelatorio {

    public DlgConsultaRotinaUsuario(Frame owner, Acesso acesso, String sistema, int id_exercicio) {
        super(owner, acesso, "Rotinas dos Usuários");
        periodo(id_exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, getTitle(), getPeriodo(), new String[]{"Horário", "Usuário", "Operação", "Alvo", "Campo", "Depois"},
                "SELECT R.HORARIO, COALESCE(U.NOME, CAST(R.ID_USUARIO AS VARCHAR(20))), R.OPERACAO, R.ALVO, R.CAMPO, R.DEPOIS FROM USUARIO_ROTINA R "
                + "LEFT JOIN USUARIO U ON U.ID_USUARIO = R.ID_USUARIO WHERE CAST(R.HORARIO AS DATE) BETWEEN ? AND ? ORDER BY R.HORARIO",
                getDataInicial(), getDataFinal());
    }
}
