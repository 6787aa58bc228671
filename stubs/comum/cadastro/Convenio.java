// Replacement written for this program: the shared administration register of agreements (CONTABIL_CONVENIO).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Agreements (convênios) of one organ. */
public class Convenio extends CadastroTabela {

    public Convenio(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, int competencia) {
        this(acesso, callback, "Convênio", id_orgao, id_exercicio, false);
        preencherGrid();
    }

    Convenio(Acesso acesso, Callback callback, String titulo, String id_orgao, int id_exercicio, boolean completo) {
        super(acesso, callback, titulo, "CONTABIL_CONVENIO", "ID_CONVENIO", "ID_ORGAO");
        campo("ID_CONVENIO", "Número", Types.VARCHAR, 100).obrigatorio();
        campo("TIPO_CONVENIO", "Tipo", Types.CHAR, 120).opcoes("1", "Recebido", "2", "Concedido").obrigatorio();
        campo("OBJETO", "Objeto", Types.VARCHAR, 400).obrigatorio();
        campo("CONVENENTE", "Convenente", Types.VARCHAR, 300);
        campo("CPF_CNPJ", "CPF/CNPJ", Types.VARCHAR, 140);
        campo("DT_ASSINATURA", "Assinatura", Types.DATE, 90);
        campo("DT_VIGENCIA_INICIAL", "Início da vigência", Types.DATE, 90).soForm();
        campo("DT_VIGENCIA_FINAL", "Fim da vigência", Types.DATE, 90);
        campo("VALOR", "Valor", Types.DOUBLE, 120);
        campo("ID_RECURSO", "Fonte de recurso", Types.VARCHAR, 300).soForm()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL = 0 ORDER BY ID_RECURSO");
        campo("ID_APLICACAO", "Código de aplicação", Types.VARCHAR, 300).soForm()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO");
        if (completo) {
            campo("FINALIDADE", "Finalidade", Types.VARCHAR, 400).soForm();
            campo("NUM_AUTORIZACAO", "Nº da autorização", Types.VARCHAR, 120).soForm();
            campo("NUM_PROCESSO", "Nº do processo", Types.VARCHAR, 120).soForm();
            campo("TIPO_FORNECEDOR", "Convenente é", Types.CHAR, 120).opcoes("F", "Fornecedor", "O", "Órgão").soForm();
            campo("TIPO_LEGISLACAO", "Legislação", Types.INTEGER, 120).opcoes("1", "Federal", "2", "Estadual", "3", "Municipal").soForm();
            campo("DT_QUITACAO", "Quitação", Types.DATE, 90).soForm();
        }
        campo("ATIVO", "Ativo", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        fixo("ID_ORGAO", id_orgao);
        ordem("ID_CONVENIO");
    }
}
