package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.ListModel;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > Despesa total com saúde por subfunção (DlgDespesaTotalSbFun), 1º bimestre of 2026: the órgão 020000
 * empenhou 700,00 on atenção básica in February; only that órgão is checked in the dialog's list.
 */
class DespesaTotalSbFunTest {

    /** The dialog on the database of the class comment, with only órgão 020000 checked. */
    static DlgDespesaTotalSbFun dialogo() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, TIPO_ORGAO, ID_TRIBUNAL) VALUES ('020000', 'FUNDO DE SAUDE', 'F', 2)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, TIPO_FICHA, VL_ORCADA) VALUES (1, '020000', 2026, 1, 2, 'O', 5000)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '020000', 2026, 1, 'EMO', '2026-02-10', 700)");
        DlgDespesaTotalSbFun dlg = new DlgDespesaTotalSbFun(acesso);
        ListModel<?> orgaos = BancoTeste.atributo(dlg, "model");
        ((DlgDespesaTotalSbFun.CheckableItem) orgaos.getElementAt(1)).setSelected(true);
        return dlg;
    }

    @Test
    void relatorioDoOrgaoMarcado() throws Exception {
        DlgDespesaTotalSbFun dlg = dialogo();
        BancoTeste.botao(dlg, "Por bimestre").doClick();
        String s = visualizar(dlg);
        assertTrue(s.contains("|301|ATENCAO BASICA||700,00|"), s);
    }

    /** Neither "Por bimestre" nor "Por periodo" clicked: the bimester the combo shows. */
    @Test
    void semEscolherORadioUsaOBimestreMostrado() throws Exception {
        String s = visualizar(dialogo());
        assertTrue(s.contains("|1º Bimestre|") && s.contains("|301|ATENCAO BASICA||700,00|"), s);
    }
}
